/*
 * SmartRefreshLayout subclass that is itself a RefreshView, for layouts declaring the refresh
 * container directly. Each RefreshView call maps to this layout's own methods, and a
 * RefreshListener is adapted to the library's refresh callback.
 */
package com.norlarix.base.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RefreshDelegateView extends SmartRefreshLayout implements RefreshView {

    public RefreshDelegateView(@NonNull Context context) {
        super(context);
    }

    public RefreshDelegateView(@NonNull Context context,
                               @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshDelegateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor preview. onFinishInflate runs only after XML inflation, so
        // an instance built in code keeps the library's header and settings.
        if (!isInEditMode()) {
            setRefreshHeader(new SmartRefreshDelegate.MasterRefreshHeader(getContext()));
            setEnableLoadmore(false);
            setReboundDuration(500);
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (isRefreshing) {
            autoRefresh();
        } else {
            // Zero delay, so the finish is requested at once.
            finishRefresh(0);
        }
    }

    @Override
    public void addContentView(View contentView) {
        addView(contentView);
    }

    @Override
    public ViewGroup getRefreshView() {
        return this;
    }

    @Override
    public void setOnRefreshListener
            (RefreshListener listener) {
        // A null listener is ignored, leaving any earlier listener registered rather than clearing
        // it.
        if (listener == null) {
            return;
        }
        super.setOnRefreshListener(refreshlayout -> dispatchRefresh(listener, refreshlayout));
    }

    private static void dispatchRefresh(RefreshView.RefreshListener listener, RefreshLayout refreshlayout) {
        listener.onRefresh();
    }

    /**
     * Overrides View.setEnabled to toggle only pull-to-refresh; the view's own enabled flag stays
     * unchanged.
     */
    @Override
    public void setEnabled(boolean enable) {
        setEnableRefresh(enable);
    }
}
