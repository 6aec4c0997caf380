/*
 * Drop-down menu with up to three actions for one baby: open PhotoTrimActivity, post an
 * AddBabyPhotoEvent on RxBus, or start adding a baby through BabyFlutterActivity. The window is
 * built once in init, and isShowTrim and babyCount decide which rows appear. show dims the host
 * activity to 0.6 alpha, and the dismiss listener sets it back to 1. Because of that, every way of
 * closing, including an outside touch, undoes the dimming.
 */
package com.norlarix.minigrowth.photo.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import com.blankj.utilcode.util.SizeUtils
import com.norlarix.base.rx.RxBus
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.photo.activity.PhotoTrimActivity
import com.norlarix.minigrowth.photo.event.AddBabyPhotoEvent
import com.norlarix.minigrowth.plugin.BabyFlutterActivity

class MorePopup(private val mContext: Activity, private val mBabyId: String, private val babyCount: Int, private val isShowTrim: Boolean) {

    private var mPopupWindow: PopupWindow? = null

    init {
        initPopupWindow(this.mContext)
    }

    private fun initPopupWindow(context: Activity) {
        val contentView = View.inflate(context, R.layout.pop_layout_photo_more, null)
        mPopupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val itemAdd = contentView.findViewById<View>(R.id.item_add)
        val itemAddLine = contentView.findViewById<View>(R.id.item_add_line)
        val itemZl = contentView.findViewById<View>(R.id.item_zhengli)
        val itemZlLine = contentView.findViewById<View>(R.id.item_zhengli_line)
        itemZl.visibility = if (isShowTrim) View.VISIBLE else View.GONE
        itemZlLine.visibility = if (isShowTrim) View.VISIBLE else View.GONE

        // The add row and its divider show only when there are at most one baby. With 2 babies
        // they are hidden, and with 0 or 1 they are visible.
        itemAdd.visibility = if(babyCount > 1) View.GONE else View.VISIBLE
        itemAddLine.visibility = if(babyCount > 1) View.GONE else View.VISIBLE

        // Same view as itemZl. The activity is started first and the popup is dismissed
        // afterwards.
        contentView.findViewById<View>(R.id.item_zhengli).setOnClickListener {
            val intent = Intent(mContext, PhotoTrimActivity::class.java)
            intent.putExtra("baby_id", mBabyId)
            mContext.startActivity(intent)
            dismiss()
        }
        contentView.findViewById<View>(R.id.item_update).setOnClickListener {
            dismiss()
            // Posts with false after dismissing, so the event's listeners run with the window
            // already restored to full alpha.
            RxBus.getDefault().post(AddBabyPhotoEvent(mBabyId, false))
        }
        itemAdd.setOnClickListener {
            dismiss()
            BabyFlutterActivity.startAddBaby(mContext)
        }
        mPopupWindow!!.contentView = contentView
        // Being focusable lets the popup take the back key, which dismisses it and so triggers the
        // alpha reset below.
        mPopupWindow!!.isFocusable = true
        mPopupWindow!!.isOutsideTouchable = true
        // A non-null background lets outside touches dismiss the popup.
        mPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopupWindow!!.setOnDismissListener {
            val lp = mContext.window.attributes
            lp.alpha = 1f
            mContext.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            mContext.window.attributes = lp
        }
    }

    fun show(anchor: View) {
        // Rebuilds the window only if it is null. init has already set it, so this normally does
        // nothing.
        if (mPopupWindow == null) initPopupWindow(mContext)
        // Places the popup 72dp left of and 18dp up from the anchor's bottom-left corner.
        mPopupWindow!!.showAsDropDown(anchor, -SizeUtils.dp2px(72f), -SizeUtils.dp2px(18f))
        val lp = mContext.window.attributes
        lp.alpha = 0.6f
        // Dimming comes from the window alpha alone, and FLAG_DIM_BEHIND is cleared so it does not
        // add a second shade.
        mContext.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        mContext.window.attributes = lp
    }

    /**
     * Does nothing when the popup is absent or not showing, which lets the row handlers call it
     * without checking first.
     */
    fun dismiss() {
        mPopupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

}
