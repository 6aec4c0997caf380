/*
 * Shows PhotoViewer.urls in a full-screen black ViewPager with a bar of two buttons along the
 * bottom, all built in code without a layout file. Each page is an ImageView filled by
 * PhotoViewer.imageLoader, if one is set. Save posts a PhotoViewerSaveEvent and delete a
 * PhotoViewerDeleteEvent on RxBus, each carrying PhotoViewer.babyId and the current page's URL.
 * Delete also takes that URL out of the shared list, and closing the screen reports the page then
 * shown to PhotoViewer.onClosed.
 */
package com.wanglu.photoviewerlibrary

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.norlarix.base.rx.RxBus

/**
 * The pager PhotoViewer starts: one page a photo, with save and delete below it.
 */
class PhotoViewerActivity : Activity() {
    lateinit var pager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pager = ViewPager(this)
        pager.setBackgroundColor(Color.BLACK)
        pager.adapter = object : PagerAdapter() {
            // The count is read from the shared list each time, so a removed URL shrinks the pager
            // once it is notified.
            override fun getCount() = PhotoViewer.urls.size

            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            override fun isViewFromObject(view: View, item: Any) = view === item

            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so after a
            // delete each index shows the shifted list and not the view it held before.
            override fun getItemPosition(item: Any) = POSITION_NONE

            override fun instantiateItem(container: ViewGroup, index: Int): Any {
                val image = ImageView(container.context)
                PhotoViewer.imageLoader?.show(image, PhotoViewer.urls[index])
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, index: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        // Set after the adapter, so there is a count to place the index against.
        pager.currentItem = PhotoViewer.initialIndex

        val bar = LinearLayout(this)
        bar.gravity = Gravity.CENTER
        bar.addView(button("保存") { RxBus.getDefault().post(PhotoViewerSaveEvent(PhotoViewer.babyId, PhotoViewer.urls[pager.currentItem])) })
        bar.addView(button("删除") {
            // The index is taken before the removal; removeAt returns the URL the event carries.
            // With three URLs, deleting index 2 leaves two, and the pager falls back to index 1.
            val index = pager.currentItem
            RxBus.getDefault().post(PhotoViewerDeleteEvent(PhotoViewer.babyId, PhotoViewer.urls.removeAt(index)))
            // The pager is told before the activity closes, since it still lays out once more.
            pager.adapter?.notifyDataSetChanged()
            if (PhotoViewer.urls.isEmpty()) finish()
        })
        val root = FrameLayout(this)
        root.addView(pager)
        root.addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        setContentView(root)
    }

    private fun button(text: String, onClick: () -> Unit): Button {
        val button = Button(this)
        button.text = text
        button.setOnClickListener { onClick() }
        return button
    }

    override fun finish() {
        // Runs before super.finish, so onClosed gets the page shown both after deleting the last
        // photo and on any other way out that calls finish.
        PhotoViewer.onClosed(pager.currentItem)
        super.finish()
    }
}
