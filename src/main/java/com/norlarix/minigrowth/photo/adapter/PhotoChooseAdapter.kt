/*
 * Binds each PhotoEditInfo to a thumbnail and a check box in a plain RecyclerView. The item's
 * isCheck is what the box shows: a tap on the box writes the new state into the item before
 * telling the activity, and binding reads it back, so a recycled row shows its own item's state.
 * The item list is shared with the caller by reference.
 */
package com.norlarix.minigrowth.photo.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import com.norlarix.minigrowth.GlideApp
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.photo.activity.PhotoChooseActivity
import com.norlarix.minigrowth.photo.model.PhotoEditInfo

/**
 * The photos to choose from: ticking one tells the activity (operaCheckList), tapping the picture
 * opens it in the photo viewer (clickImg).
 */
class PhotoChooseAdapter(
        private var activity: PhotoChooseActivity,
        private var items: MutableList<PhotoEditInfo>
) : RecyclerView.Adapter<PhotoChooseAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.iv_photo)
        private val checkBox: CheckBox = itemView.findViewById(R.id.cb_check)

        init {
            // adapterPosition is read when the click happens rather than captured at creation,
            // because one holder serves many positions over time.
            checkBox.setOnClickListener {
                val info = items[adapterPosition]
                info.isCheck = checkBox.isChecked
                activity.operaCheckList(info, info.isCheck)
            }
            imageView.setOnClickListener {
                // Every photo's url is passed, with a blank for a missing one, so the viewer's
                // index still lines up with adapterPosition.
                activity.clickImg(ArrayList(items.map { it.facePhoto.url.orEmpty() }), adapterPosition)
            }
        }

        fun bind(info: PhotoEditInfo) {
            checkBox.isChecked = info.isCheck
            GlideApp.with(activity).load(info.facePhoto.url).centerCrop().into(imageView)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_photo_check, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
