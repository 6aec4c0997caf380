/*
 * A page whose data is a list and which carries the requested page size, so callers can tell when
 * paging has ended; the factory methods set the page number and size, with size defaulting to 20.
 */
package com.norlarix.base.page;

import java.util.List;

public class ListPage<T> extends Page<List<T>>{
    public static final int DEFAULT_PAGE_SIZE = 20;
    private int pageSize;

    public ListPage() {
    }

    public boolean isLastPage(){
        // With size 20, a page of 13 items is the last page, but a full page of 20 is not, so one
        // more fetch may come back empty.
        return getData() == null || getData().size() < pageSize;
    }

    public static <T> ListPage<T> of(int pageNumber, int pageSize) {
        ListPage<T> page = new ListPage<>();
        page.setPageNumber(pageNumber);
        page.setPageSize(pageSize);
        return page;
    }


    public static <T> ListPage<T> ofPage(int pageNumber) {
        ListPage<T> page = new ListPage<>();
        page.setPageNumber(pageNumber);
        page.setPageSize(DEFAULT_PAGE_SIZE);
        return page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCount() {
        return getData() == null ? 0 : getData().size();
    }

    public static  <T>ListPage<T> firstListPage(){
        return ofPage(FIRST_PAGE);
    }
}
