/*
 * Shows the upload queue for one baby, whose id comes from the "baby_id" intent extra. updateData
 * copies PhotoService's upload list into the adapter and then recomputes the empty view, edit
 * icon, progress header and remaining count. It runs once at start, again on every
 * UploadChangedEvent, and again on each network callback. A top-bar icon and text switch an edit
 * mode in which selected items can be deleted, and the control button flips PhotoService's shared
 * paused flag. The network watcher is registered at the end of onViewCreated and unregistered in
 * onDestroy.
 */
package com.norlarix.minigrowth.photo.activity

import android.support.v4.content.ContextCompat
import android.view.View
import com.norlarix.base.rx.RxBus
import com.norlarix.base.ui.TopBarActivity
import com.norlarix.base.ui.ViewUtils
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.photo.adapter.PhotoUploadAdapter
import com.norlarix.minigrowth.repository.service.PhotoService
import com.norlarix.minigrowth.repository.utils.NetWatchdogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_photo_upload.*

class PhotoUploadActivity : TopBarActivity() {

    private val adapter: PhotoUploadAdapter = PhotoUploadAdapter()
    // Lazy, so the watcher is first built when onViewCreated sets its listener, with this activity
    // as its context.
    private val netWatchdogUtils: NetWatchdogUtils by lazy { NetWatchdogUtils(this) }

    override fun onGetLayoutId() = R.layout.activity_photo_upload

    override fun onViewCreated() {
        super.onViewCreated()
        setBackIcon(R.mipmap.ic_nav_back)
        setTitleText("上传列表")
        topBar.setRightIcon(R.mipmap.ic_upload_edit, View.OnClickListener {
            enableEdit(true)
        })
        topBar.setRightText("取消", View.OnClickListener {
            enableEdit(false)
        })
        ViewUtils.visible(bottom, false)
        ViewUtils.visible(topBar.rightTextView, false)
        topBar.rightTextView.setTextColor(ContextCompat.getColorStateList(activity, R.color.slt_btn_color))
        delete.setOnClickListener {
            adapter.deleteSelected()
        }
        val babyId = intent.getStringExtra("baby_id")
        updateData(babyId)
        recyclerView.adapter = adapter

        // The label depends on the current paused state and is read again after each toggle.
        control.text = if (PhotoService.isPaused()) "全部开始" else "全部暂停"
        control.setOnClickListener {
            PhotoService.setPaused(!PhotoService.isPaused())
            control.text = if (PhotoService.isPaused()) "全部开始" else "全部暂停"
        }

        // Every upload change reloads the whole list from PhotoService. Changes come from the
        // upload's own thread, so the list is reloaded on the main thread.
        addDisposable(RxBus.getDefault()
                .toObservable(PhotoService.UploadChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateData(babyId) })

        // All four connectivity callbacks do the same full reload, so the header and count follow
        // any network change.
        netWatchdogUtils.setListener(object : NetWatchdogUtils.NetworkListener {
            override fun onWifiConnected() {
                updateData(babyId)
            }

            override fun onReconnected(needRefresh: Boolean) {
                updateData(babyId)
            }

            override fun onMobileConnected() {
                updateData(babyId)
            }

            override fun onDisconnected() {
                updateData(babyId)
            }

        })
        netWatchdogUtils.register()
    }

    private fun enableEdit(isEdit: Boolean) {
        ViewUtils.visible(bottom, isEdit)
        ViewUtils.visible(topBar.rightTextView, isEdit)
        ViewUtils.visible(topBar.rightImageView, !isEdit)
        adapter.setEditMode(isEdit)
    }

    private fun updateData(babyId: String) {
        adapter.setItems(PhotoService.getUploadList(babyId))
        ViewUtils.visible(empty, adapter.items.isEmpty())
        // Edit mode is left once the list becomes empty, for example after every item was deleted,
        // so the bottom bar does not stay open with nothing to act on.
        if (adapter.isEditMode && adapter.items.isEmpty()) {
            enableEdit(false)
        }
        // This runs after the possible enableEdit(false) above, so it reads the updated edit mode:
        // the icon shows only when there are items and editing is off.
        ViewUtils.visible(topBar.rightImageView, !adapter.items.isEmpty() && !adapter.isEditMode)
        // The header is hidden when nothing is uploading or the list is empty. With 3 items left,
        // the count line shows 3.
        ViewUtils.hide(top, !PhotoService.isUploading() || adapter.items.isEmpty())
        count.text = "正在上传(剩余${adapter.items.size}张…)"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register() in onViewCreated.
        netWatchdogUtils.unregister()
    }
}
