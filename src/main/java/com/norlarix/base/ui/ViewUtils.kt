/*
 * Extension switches set a view's visibility from a flag: hide and show both swap between
 * INVISIBLE and VISIBLE, so the view keeps its layout space, while gone collapses it.
 */
package com.norlarix.base.ui

import android.view.View

fun View.hide(hide: Boolean) {
    visibility = if (hide) View.INVISIBLE else View.VISIBLE
}

fun View.show(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.INVISIBLE
}


fun View.gone(gone: Boolean) {
    visibility = if (gone) View.GONE else View.VISIBLE
}

/**
 * The same switches for Java-style calls; a null view is left alone.
 */
object ViewUtils {
    @JvmStatic
    fun visible(view: View?, visible: Boolean) = view?.show(visible)

    @JvmStatic
    fun setGone(view: View?, gone: Boolean) = view?.gone(gone)

    @JvmStatic
    fun hide(view: View?, hide: Boolean) = view?.hide(hide)
}
