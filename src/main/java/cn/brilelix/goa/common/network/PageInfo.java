/*
 * Plain holder with no logic; both fields start at zero.
 */
package cn.brilelix.goa.common.network;

/**
 * The paging state of the last list reply: pageIndex is zero-based.
 */
public class PageInfo {
	public int pageIndex;
	public int pageCount;
}
