/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served for the support
 * library): the states of the pull-down header.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * Only these five states exist here; the library also has load-more and cancel states.
     */
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}
