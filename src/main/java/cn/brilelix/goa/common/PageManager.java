/*
 * Holds the default list page size as a String constant.
 */
package cn.brilelix.goa.common;

public class PageManager {

    public static final String DEFAULT_PAGE_SIZE = "10";
}
