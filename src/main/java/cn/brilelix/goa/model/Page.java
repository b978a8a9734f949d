/*
 * Generic page container the list replies extend, each fixing T to its row type.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * One page of a list reply: {pageIndex (zero-based), pageCount, data:[items]}.
 */
public class Page<T> {
    private int pageIndex;
    /**
     * With a zero-based index, the last page has pageIndex equal to pageCount - 1, e.g. index 2 of
     * 3.
     */
    private int pageCount;
    private List<T> data;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<T> getData() {
        return data;
    }
}
