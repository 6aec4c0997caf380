/*
 * Observes a LiveData of FacePhoto with observeForever, so the observer has to be removed by hand
 * in setPhoto and on detach. Each emission loads the first photo as a bitmap through Glide and
 * shows it cut to faceRect. A null or empty list leaves the image unchanged.
 */
package com.norlarix.minigrowth.photo.weiget

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.norlarix.minigrowth.GlideApp
import com.norlarix.minigrowth.repository.data.FacePhoto

/**
 * Shows the face in the first of a baby's photos, following the photos while the view is attached.
 */
class FaceImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatImageView(context, attrs) {

    private var photos: LiveData<List<FacePhoto>>? = null

    private val observer = Observer<List<FacePhoto>> { list ->
        val photo = list?.firstOrNull() ?: return@Observer
        GlideApp.with(context).asBitmap().load(photo.url).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                setImageBitmap(crop(resource, photo.faceRect))
            }
        })
    }

    fun setPhoto(photos: LiveData<List<FacePhoto>>) {
        // The old source is dropped first, so only the latest LiveData feeds this view.
        this.photos?.removeObserver(observer)
        this.photos = photos
        photos.observeForever(observer)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        photos?.removeObserver(observer)
    }

    private fun crop(bitmap: Bitmap, face: Rect?): Bitmap {
        // The box is copied because intersect changes it in place, which keeps photo.faceRect
        // untouched; with no box, the whole picture is shown.
        val rect = Rect(face ?: return bitmap)
        // A box lying outside the bitmap, or clipped to nothing, also shows the whole picture.
        if (!rect.intersect(0, 0, bitmap.width, bitmap.height) || rect.isEmpty) return bitmap
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height())
    }
}
