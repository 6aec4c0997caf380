/*
 * Shows PhotoUploadItem rows with a thumbnail and upload state, plus a check box on each row in
 * edit mode. The selection is kept as photo ids in selected rather than on the items, so a checked
 * photo stays checked across setItems while its id remains listed. deleteSelected is the only path
 * that removes items; it updates the list first and then deletes through PhotoRepository and
 * PhotoService.
 */
package com.norlarix.minigrowth.photo.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.norlarix.base.ui.ViewUtils
import com.norlarix.minigrowth.GlideApp
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.photo.model.PhotoUploadItem
import com.norlarix.minigrowth.repository.PhotoRepository
import com.norlarix.minigrowth.repository.service.PhotoService

/**
 * The upload list: each photo waiting for the cloud with its state; in edit mode photos can be
 * checked and deleted.
 */
class PhotoUploadAdapter : RecyclerView.Adapter<PhotoUploadAdapter.UploadViewHolder>() {

    val items = ArrayList<PhotoUploadItem>()
    private val selected = HashSet<String>()
    private var editMode = false

    val isEditMode: Boolean
        get() = editMode

    fun setItems(list: List<PhotoUploadItem>) {
        items.clear()
        items.addAll(list)
        // Keeps selected to the ids still in the list, while checked photos that remain stay
        // checked.
        selected.retainAll(list.map { it.photo.id })
        notifyDataSetChanged()
    }

    /**
     * Leaving edit mode unchecks everything.
     */
    fun setEditMode(isEdit: Boolean) {
        editMode = isEdit
        // The selection is cleared in both directions, so entering edit mode also starts with
        // nothing checked.
        selected.clear()
        notifyDataSetChanged()
    }

    /**
     * Deletes the checked photos and takes them out of the upload.
     */
    fun deleteSelected() {
        val photos = items.filter { selected.contains(it.photo.id) }
        // With nothing checked, the list is not refreshed and neither the repository nor the
        // service is called.
        if (photos.isEmpty()) {
            return
        }
        items.removeAll(photos)
        selected.clear()
        notifyDataSetChanged()
        photos.forEach { PhotoRepository.getInstance().deletePhoto(it.photo) }
        PhotoService.removePhotos(photos.map { it.photo.id })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadViewHolder {
        return UploadViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_photo_upload, parent, false))
    }

    override fun onBindViewHolder(holder: UploadViewHolder, position: Int) {
        val item = items[position]
        val id = item.photo.id
        GlideApp.with(holder.itemView.context).load(item.photo.localPath).centerCrop().into(holder.photo)
        // Order matters here: a failure shows even while paused, and a pause masks uploading and
        // waiting on every other row.
        holder.status.text = when {
            item.status == UploadFileInfo.STATUS_FAILURE -> "上传失败"
            PhotoService.isPaused() -> "已暂停"
            item.status == UploadFileInfo.STATUS_UPLOADING -> "正在上传"
            else -> "等待上传"
        }
        ViewUtils.visible(holder.check, editMode)
        // The listener is detached before the recycled box takes this row's state, so the old
        // listener cannot add or remove this row's id.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = selected.contains(id)
        holder.check.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) selected.add(id) else selected.remove(id)
        }
        holder.itemView.setOnClickListener {
            // Outside edit mode a tap on the row does nothing.
            if (editMode) holder.check.toggle()
        }
    }

    override fun getItemCount(): Int = items.size

    class UploadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = view.findViewById(R.id.iv_photo)
        val check: CheckBox = view.findViewById(R.id.cb_check)
        val status: TextView = view.findViewById(R.id.tv_status)
    }
}
