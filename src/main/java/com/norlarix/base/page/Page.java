package com.norlarix.base.page;

/**
 *  page number together with its data
 * @param <T> data type
 */
public class Page<T> {
    /**
     *  page start from 1 but not 0
     */
    public static final int FIRST_PAGE = 1;

    private int pageNumber = FIRST_PAGE;                      // current page's sequence number, starting from 1.
    private T data;

    public boolean isFirstPage(){
        return FIRST_PAGE == pageNumber;
    }
    /**
     * Next page number, e.g. page 3 gives 4. No upper bound is checked.
     */
    public int getNextPage(){
        return pageNumber + 1;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Data stays null until setData is called.
     */
    public static <T> Page<T> of(int pageNumber) {
        Page<T> page = new Page<>();
        page.setPageNumber(pageNumber);
        return page;
    }

    public static  <T>Page<T> firstPage(){
        return of(FIRST_PAGE);
    }
}
