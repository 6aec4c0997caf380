/*
 * Swaps only the left compound drawable of a TextView for a resource drawable at its intrinsic
 * size.
 */
package com.norlarix.minigrowth.util

import android.widget.TextView

/**
 * Puts a drawable beside a text view's text, keeping its other compound drawables.
 */
object IconSetter {

    fun setLeftIcon(textView: TextView, resId: Int) {
        val drawables = textView.compoundDrawables
        val icon = textView.context.resources.getDrawable(resId, textView.context.theme)
        // Indices 1 to 3 are top, right and bottom, and they are passed back unchanged.
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, drawables[1], drawables[2], drawables[3])
    }
}
