package com.norlarix.minigrowth.util

import android.widget.ImageView
import com.norlarix.minigrowth.GlideApp
import com.wanglu.photoviewerlibrary.PhotoViewer

/**
 * Glide loads the URL passed in by the photo viewer into the given ImageView, using that view's
 * context.
 */
object PhotoViewerLoader : PhotoViewer.ShowImageViewInterface {
    override fun show(iv: ImageView, url: String) {
        GlideApp.with(iv.context)
            .load(url)
            .into(iv)
    }
}
