/*
 * Adapts the support SwipeRefreshLayout to RefreshView: the delegate creates and owns the layout,
 * colours its spinner with base_color and registers itself as the swipe listener, forwarding each
 * refresh to the RefreshListener if one is set.
 */
package com.norlarix.base.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.norlarix.base.R;

public class SwipeRefreshDelegate implements SwipeRefreshLayout.OnRefreshListener, RefreshView {
    private SwipeRefreshLayout layout;
    private RefreshListener listener;

    public SwipeRefreshDelegate(@NonNull Context context) {
        layout = new SwipeRefreshLayout(context);
        layout.setOnRefreshListener(this);
        layout.setColorSchemeResources(R.color.base_color);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        layout.setRefreshing(isRefreshing);

        // After stopping, it also drops the layout's drawing cache and clears any view animation
        // on it.
        if (!isRefreshing) {
            layout.destroyDrawingCache();
            layout.clearAnimation();
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        layout.setEnabled(enable);
    }

    @Override
    public void addContentView(View contentView) {
        layout.addView(contentView);
    }

    @Override
    public ViewGroup getRefreshView() {
        return layout;
    }

    @Override
    public void setOnRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRefresh() {
        // Refreshes arriving with no listener set, or after it is set to null, are dropped.
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
