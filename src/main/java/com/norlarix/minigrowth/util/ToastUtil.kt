/*
 * Shows a short custom toast built from layout_toast, with the message written into its tv_msg
 * text view.
 */
package com.norlarix.minigrowth.util

import android.view.Gravity
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.norlarix.minigrowth.R

object ToastUtil {

    fun show(msg: String) {
        // Gravity is set again before every show, pinning the toast to the top with a 50dp offset
        // converted to pixels.
        ToastUtils.setGravity(Gravity.TOP, 0, SizeUtils.dp2px(50f))
        ToastUtils.showCustomShort(R.layout.layout_toast).let {
            val tvMsg = it.findViewById<TextView>(R.id.tv_msg)
            tvMsg.text = msg
        }
    }

}
