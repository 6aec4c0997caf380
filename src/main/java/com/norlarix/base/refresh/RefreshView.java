/*
 * Pull-to-refresh container abstraction: callers add content, receive user-triggered refreshes,
 * toggle refreshing in code and place getRefreshView in their layout.
 */
package com.norlarix.base.refresh;

import android.view.View;
import android.view.ViewGroup;

public interface RefreshView {

    /**
     * sets refreshing state
     */
    void setRefreshing(boolean isRefreshing);

    /**
     * enables or disables refresh
     */
    void setEnabled(boolean enable);

    void addContentView(View contentView);

    ViewGroup getRefreshView();

    void setOnRefreshListener(RefreshListener listener);

    interface RefreshListener {
        void onRefresh();
    }
}
