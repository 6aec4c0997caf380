/*
 * Stores the latest loaded page and answers whether paging has ended.
 */
package com.norlarix.base.page;

import android.support.annotation.NonNull;

public interface PageView<T> {
    void setCurrentPage(@NonNull ListPage<T> data);

    ListPage<T> getCurrentPage();

    boolean isLastPage();
}
