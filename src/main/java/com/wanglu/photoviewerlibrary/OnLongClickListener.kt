package com.wanglu.photoviewerlibrary

import android.view.View

/**
 * onLongClick returns nothing, so handlers cannot report whether the long click was consumed.
 */
public interface OnLongClickListener {
    /**
     * A callback to be invoked when a view has been long-clicked.
     *
     * @param view
     * The view that was clicked.
     */
    fun onLongClick(view: View);
}
