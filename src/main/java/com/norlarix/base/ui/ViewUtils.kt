package com.norlarix.base.ui

import android.view.View

/**
 * hide and show keep the view's layout space via INVISIBLE, while gone frees it.
 */
fun View.hide(hide: Boolean) {
    visibility = if (hide) View.INVISIBLE else View.VISIBLE
}

fun View.show(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.INVISIBLE
}


fun View.gone(gone: Boolean) {
    visibility = if (gone) View.GONE else View.VISIBLE
}
