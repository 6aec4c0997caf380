/*
 * An RxJava Function that turns a BaseResp holding a list into the ListPage type that PageObserver
 * consumes, stamped with a fixed page index and size.
 */
package com.norlarix.base.page;

import com.norlarix.base.network.BaseResp;

import io.reactivex.functions.Function;

import java.util.List;

public class NetworkPageMapper<T> implements Function {
    private int pageIndex;
    private int pageSize;

    public static <T> NetworkPageMapper<T> of(int pageIndex, int pageSize){
        return new NetworkPageMapper<T>(pageIndex, pageSize);
    }

    public NetworkPageMapper(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return toPage((BaseResp<List<T>>) o);
    }

    public ListPage<T> toPage(BaseResp<List<T>> resp){
        ListPage<T> page = ListPage.of(pageIndex, pageSize);
        // If the response data is null, the page has null data, and PageObserver handles it as
        // empty.
        page.setData(resp.getData());
        return page;
    }
}
