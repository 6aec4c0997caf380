package com.norlarix.base.util;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

public final class RecyclerViewUtils {
    private RecyclerViewUtils() {
    }

    /**
     * Placeholder rows are replaced wholesale, so they are not animated.
     */
    public static void onPlaceholderAdapter(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(null);
    }

    public static void onContentAdapter(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
