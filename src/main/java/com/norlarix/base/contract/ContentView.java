/*
 * Screen contract that takes data of type T by replacing or appending it.
 */
package com.norlarix.base.contract;

public interface ContentView<T> extends ViewStateCallback, BaseView, LoadingView {
    void replaceData(T data);

    void appendData(T data);

    void setHasMore(boolean hasMore);

}
