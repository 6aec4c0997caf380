/*
 * Lays out a day's PhotoEditInfo list as a three-column vlayout grid section, loading each
 * thumbnail with Glide and mirroring isCheck into its box. A box change writes isCheck and reports
 * the item's facePhoto to the activity, while clearCheck resets the flags and redraws without
 * reporting anything.
 */
package com.norlarix.minigrowth.photo.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.norlarix.minigrowth.GlideApp
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.photo.activity.PhotoTrimActivity
import com.norlarix.minigrowth.photo.model.PhotoEditInfo

/**
 * A day's photos in the trim screen, three a row; checking or unchecking one tells the screen
 * through operaCheckList.
 */
class PhotoItemAdapter(private val activity: PhotoTrimActivity, val items: MutableList<PhotoEditInfo>) :
        DelegateAdapter.Adapter<PhotoItemAdapter.PhotoViewHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper = GridLayoutHelper(3)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        return PhotoViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_photo_check, parent, false))
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val info = items[position]
        GlideApp.with(activity).load(info.facePhoto.url).centerCrop().into(holder.photo)
        // The listener is dropped while the recycled box takes this item's state.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = info.isCheck
        // The listener captures this bind's info, and the next bind replaces it, so a recycled box
        // never writes into an item it no longer shows.
        holder.check.setOnCheckedChangeListener { _, isChecked ->
            info.isCheck = isChecked
            activity.operaCheckList(info.facePhoto, isChecked)
        }
        // A tap anywhere on the row toggles the box, which fires the listener above, so both kinds
        // of tap are reported the same way.
        holder.itemView.setOnClickListener { holder.check.toggle() }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Unchecks every photo; the screen empties its own list.
     */
    fun clearCheck() {
        items.forEach { it.isCheck = false }
        notifyDataSetChanged()
    }

    class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = view.findViewById(R.id.iv_photo)
        val check: CheckBox = view.findViewById(R.id.cb_check)
    }
}
