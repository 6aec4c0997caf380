package com.norlarix.base.ui;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.List;

/**
 * [The interface List data source. 数据源]
 */
public interface ListAdapter<T> {
    void setItems(@NonNull List<T> items);

    void add(@NonNull T item);

    void addAll(@NonNull Collection<T> collection);

    void clear();

    /**
     * This is never null. BaseListAdapter returns its live list, not a copy.
     */
    @NonNull
    List<T> getItems();
}
