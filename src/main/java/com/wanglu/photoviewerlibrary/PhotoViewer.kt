/*
 * Holds one global viewer configuration. create resets the list and the indexes, the setters chain
 * on the same object, and start opens PhotoViewerActivity with an intent that carries no extras.
 * create does not reset imageLoader or thumbnailView, so both carry over from the last use. A
 * second create before the viewer closes replaces what the earlier call set.
 */
package com.wanglu.photoviewerlibrary

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

/**
 * Shows the photos it is given in a pager, starting at the initial index; save and delete post
 * PhotoViewerSaveEvent and PhotoViewerDeleteEvent on RxBus. position is the thumbnail's place in the
 * thumbnail view, which is scrolled to the last photo shown when the viewer closes.
 */
object PhotoViewer {

    interface ShowImageViewInterface {
        fun show(iv: ImageView, url: String)
    }

    internal var urls: MutableList<String> = mutableListOf()
    internal var babyId: String = ""
    internal var initialIndex = 0
    internal var imageLoader: ShowImageViewInterface? = null
    private var position = 0
    private var thumbnailView: View? = null

    fun create(urls: List<String>): PhotoViewer {
        // Copied, so that changes to the list here leave the caller's list as it was.
        this.urls = urls.toMutableList()
        babyId = ""
        initialIndex = 0
        position = 0
        return this
    }

    fun setBabyId(babyId: String): PhotoViewer = apply { this.babyId = babyId }

    fun setPosition(position: Int): PhotoViewer = apply { this.position = position }

    fun setInitialIndex(index: Int): PhotoViewer = apply { initialIndex = index }

    fun setThumbnailView(view: View): PhotoViewer = apply { thumbnailView = view }

    fun setImageLoader(loader: ShowImageViewInterface): PhotoViewer = apply { imageLoader = loader }

    fun start(fragment: Fragment) {
        // A fragment with no activity opens nothing.
        fragment.activity?.let { start(it) }
    }

    fun start(activity: Activity) {
        activity.startActivity(Intent(activity, PhotoViewerActivity::class.java))
    }

    internal fun onClosed(lastIndex: Int) {
        (thumbnailView as? RecyclerView)?.scrollToPosition(position - initialIndex + lastIndex)
        // Cleared so that the object does not keep the view after the viewer closes.
        thumbnailView = null
    }
}
