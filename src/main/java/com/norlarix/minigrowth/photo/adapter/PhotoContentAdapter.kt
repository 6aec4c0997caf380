/*
 * Turns a list of face photos into a flat RecyclerView list of day title rows, photo cells and
 * flower rows, and binds each row type. update() walks the photos once and opens a new PhotoGroup
 * whenever the day changes. It puts a title row before each group's photos, and a flower row after
 * any group holding a cloud photo taken after the baby's birthday. Photo cells are sized by their
 * group's photo count, and setting birthday rebinds every row so titles can show age. Taps on
 * photo and camera rows are passed back to the owning fragment.
 */
package com.norlarix.minigrowth.photo.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.norlarix.base.ui.show
import com.norlarix.base.util.toSafeLong
import com.norlarix.base.widget.AspectImageView
import com.norlarix.minigrowth.GlideApp
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.photo.fragment.BabyPhotoFragment
import com.norlarix.minigrowth.photo.model.PhotoGroup
import com.norlarix.minigrowth.photo.model.PhotoItem
import com.norlarix.minigrowth.repository.data.Baby
import com.norlarix.minigrowth.repository.data.FacePhoto
import com.norlarix.minigrowth.util.AgeCalculator

class PhotoContentAdapter(private val fragment: BabyPhotoFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val list = mutableListOf<PhotoItem>()
    /**
     * Content width is the screen width minus 40dp; for example, a 1080px screen at density 3
     * gives 1080 - 120 = 960px.
     */
    private val itemWidth1 = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(40f)
    /**
     * Two cells share the width with a 4dp gap: (960 - 12) / 2 = 474px.
     */
    private val itemWidth2 = (itemWidth1 - SizeUtils.dp2px(4f)) / 2
    /**
     * Three cells share the width with 8dp of gaps: (960 - 24) / 3 = 312px.
     */
    private val itemWidth3 = (itemWidth1 - SizeUtils.dp2px(8f)) / 3

    var birthday: Long? = null
        set(value) {
            field = value
            // Title text depends on birthday, so the whole list is rebound.
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int): Int {
        return list[position].viewType
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return viewGroup.let { p ->
            LayoutInflater.from(viewGroup.context).run {
                // Any view type other than title, camera or flower gets the image layout.
                when (viewType) {
                    PhotoItem.TYPE_TITLE -> TitleViewHolder(inflate(R.layout.list_photo_title, p, false))
                    PhotoItem.TYPE_CAMERA -> CameraViewHolder(inflate(R.layout.list_photo_camera, p, false))
                    PhotoItem.TYPE_FLOWER -> FlowerViewHolder(inflate(R.layout.list_photo_flower, p, false))
                    else -> ImageViewHolder(inflate(R.layout.list_photo_item, p, false))
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        // TYPE_FLOWER and unknown types are left unbound; their layouts show nothing per item.
        when (item.viewType) {
            // The casts rely on onCreateViewHolder having built the matching holder for the same
            // view type.
            PhotoItem.TYPE_TITLE -> onBindTitleViewHolder(holder as TitleViewHolder, item)
            PhotoItem.TYPE_CAMERA -> onBindCameraViewHolder(holder as CameraViewHolder, item)
            PhotoItem.TYPE_IMAGE -> onBindImageViewHolder(holder as ImageViewHolder, item, position)
        }
    }

    private fun onBindTitleViewHolder(holder: TitleViewHolder, item: PhotoItem) {
        // The mutable property is copied to a local so it can be smart-cast to non-null.
        val bd = birthday
        if (bd == null) {
            holder.title.text = item.day
            // INVISIBLE rather than GONE keeps the subtitle's space, so title rows keep the same
            // height.
            holder.subTitle.visibility = View.INVISIBLE
        } else {
            holder.title.text = AgeCalculator.calculate(bd, item.timestamp).toString()
            holder.subTitle.text = item.day
            holder.subTitle.visibility = View.VISIBLE
        }
        // Only the first group, with index 0, shows the divider.
        holder.divider.show(item.group.index == 0)
    }

    private fun onBindImageViewHolder(holder: ImageViewHolder, item: PhotoItem, position: Int) {
        when {
            // group.count is final by bind time because update() fills the whole list before
            // notifying. One photo is 4:3 at full width, two are half-width squares, and three or
            // more are third-width squares.
            item.group.count == 1 -> holder.image.setAspectSize(itemWidth1, 4f / 3f)
            item.group.count == 2 -> holder.image.setAspectSize(itemWidth2, 1f)
            else -> holder.image.setAspectSize(itemWidth3, 1f)
        }

        // Glide loads at the size setAspectSize just gave the view.
        GlideApp.with(fragment).load(item.url)
                .override(holder.image.realWidth, holder.image.realHeight)
                .centerCrop()
                .into(holder.image)

        item.photo?.let {
            holder.cloud.show(it.isCloud)
        }

        holder.itemView.setOnClickListener {
            item.photo?.let {
                // The position is the one captured at bind time.
                fragment.showPhoto(it, position)
            }
        }
    }

    private fun onBindCameraViewHolder(holder: CameraViewHolder, item: PhotoItem) {
        holder.itemView.setOnClickListener {
            fragment.onCameraClick(true)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun update(photos: List<FacePhoto>, baby: Baby) {
        list.clear()
        // The placeholder group has index -1, so the first group opened gets index 0.
        var group = PhotoGroup(-1, 0)
        photos.forEach { photo ->
            val item = PhotoItem(photo = photo, timestamp = photo.timestamp, group = group)
            if (group.day != item.day) {
                // A flower row closes the finished group before the next group's title row.
                if (group.hasFlower) {
                    val flower = PhotoItem(isFlower = true, timestamp = group.timestamp, group = group)
                    list.add(flower)
                }
                group = PhotoGroup(group.index + 1, item.timestamp)

                val title = PhotoItem(isTitle = true, timestamp = group.timestamp, group = group)
                list.add(title)
                item.group = group
            }
            // A null birthday becomes 0L, so any cloud photo with a positive timestamp marks the
            // group.
            if (photo.isCloud && photo.timestamp > baby.birthday?.toSafeLong() ?: 0L) {
                group.hasFlower = true
            }
            group.increaseCount()
            // This is read after increaseCount, so the index includes this photo.
            item.index = group.count
            list.add(item)
        }
        // The last group has no later day change to close it, so its flower row is added here.
        if (group.hasFlower) {
            val flower = PhotoItem(isFlower = true, timestamp = group.timestamp, group = group)
            list.add(flower)
        }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): PhotoItem {
        return list[position]
    }

    // Falls back to the last position when no item is at or before the timestamp, -1 for an empty list.
    fun findPositionByTimestamp(timestamp: Long): Int {
        var position = -1
        // Returns the first position whose timestamp is at or before the given one; for timestamps
        // [500, 300, 100] and a query of 350, it returns 1.
        for ((i, item) in list.withIndex()) {
            position = i
            if (item.timestamp <= timestamp) {
                break
            }
        }
        return position
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val divider = itemView.findViewById<View>(R.id.divider)
        val title = itemView.findViewById<TextView>(R.id.title)
        val subTitle = itemView.findViewById<TextView>(R.id.subTitle)
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image = itemView.findViewById<AspectImageView>(R.id.image)
        val roundLeftTop = itemView.findViewById<ImageView>(R.id.round_left_top)
        val roundLeftBottom = itemView.findViewById<ImageView>(R.id.round_left_bottom)
        val roundRightTop = itemView.findViewById<ImageView>(R.id.round_right_top)
        val roundRightBottom = itemView.findViewById<ImageView>(R.id.round_right_bottom)
        val cloud = itemView.findViewById<ImageView>(R.id.ic_cloud)
    }

    class CameraViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val camera = itemView.findViewById<ImageView>(R.id.image)
    }

    class FlowerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
