/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served for the support
 * library): the handle a header gets when it is laid out.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here, unlike the library's RefreshKernel, which gives a header methods to act on its
 * layout.
 */
public interface RefreshKernel {
}
