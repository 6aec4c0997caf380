/*
 * Bottom dialog with two buttons: del hands the choice to the caller's BabyDelCallback, and ok
 * only closes the dialog.
 */
package com.norlarix.minigrowth.photo.dialog

import android.app.Activity
import android.widget.TextView
import com.norlarix.base.ui.BaseBottomDialog
import com.norlarix.minigrowth.R

class BabyDeleteDialog(private var mContext: Activity, private var callback: BabyDelCallback) : BaseBottomDialog(mContext) {

    override fun onGetDialogViewId(): Int {
        return R.layout.dialog_baby_del
    }

    override fun onDialogCreated(dialog: BaseBottomDialog) {
        super.onDialogCreated(dialog)
        // Delete does not dismiss the dialog itself, so closing it after onDelete is left to the
        // callback.
        findViewById<TextView>(R.id.del)!!.setOnClickListener {
            callback.onDelete()
        }
        findViewById<TextView>(R.id.ok)!!.setOnClickListener {
            dismiss()
        }
    }

    interface BabyDelCallback {
        fun onDelete()
    }
}
