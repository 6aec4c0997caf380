/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served for the support
 * library): the layout as its header and listeners see it.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here, unlike the library's interface, which carries the layout's own methods.
 */
public interface RefreshLayout {
}
