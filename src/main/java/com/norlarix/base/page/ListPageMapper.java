/*
 * An RxJava Function that wraps a list emitted by a stream into a ListPage, using the page index
 * and size fixed at construction; of(pageIndex) uses the default size of 20.
 */
package com.norlarix.base.page;

import io.reactivex.functions.Function;

import java.util.List;

public class ListPageMapper<T> implements Function {
    private int pageIndex;
    private int pageSize;

    public static <T> ListPageMapper<T> of(int pageIndex){
        return of(pageIndex, ListPage.DEFAULT_PAGE_SIZE);
    }

    public static <T> ListPageMapper<T> of(int pageIndex, int pageSize){
        return new ListPageMapper<T>(pageIndex, pageSize);
    }

    public ListPageMapper(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public Object apply(Object o) throws Exception{
        // Because the Function is raw, this cast is unchecked, so the input must be a List.
        return toPage((List<T>) o);
    }

    public ListPage<T> toPage(List<T> data){
        ListPage<T> page = ListPage.of(pageIndex, pageSize);
        page.setData(data);
        return page;
    }
}
