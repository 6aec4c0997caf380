/*
 * Drives the third-party picture picker in tests against a fake MediaStore. gallery must run
 * before the picker queries: it fills the shared images list and registers the Gallery provider
 * under the MediaStore authority. pick builds the picker from the screen's pending
 * startActivityForResult, clicks image rows and the done button, then delivers the picker's result
 * back to the screen. Every Gallery query reads the same images list.
 */
package com.norlarix.minigrowth.photo

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import com.luck.picture.lib.PictureSelectorActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The device's gallery as MediaStore lists it, and a user choosing from it in the picker. */
object PickerTesting {

    /**
     * Shared by gallery and every Gallery query; each gallery call replaces its contents.
     */
    private val images = ArrayList<File>()

    /** The gallery holds these images (each 1000 x 800). */
    fun gallery(vararg files: File) {
        images.clear()
        images.addAll(files)
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
    }

    /** In the picker the screen opened, checks the gallery's images at these indexes and taps done; the picker's result goes back to the screen. */
    fun pick(screen: Activity, vararg indexes: Int) {
        val request = shadowOf(screen).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, request.intent).setup().get()
        // Assumes the picker's content root is a ViewGroup whose child 0 is the image ListView and
        // child 1 the done button.
        val root = picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val list = root.getChildAt(0) as ListView
        // Rows before the images are not images, so indexes are offset past them. For example, a
        // list of 4 rows with 3 images gives first = 1, and index 0 clicks row 1.
        val first = list.count - images.size
        indexes.forEach { list.performItemClick(null, first + it, 0) }
        (root.getChildAt(1) as Button).performClick()
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    class Gallery : ContentProvider() {
        override fun onCreate() = true

        /**
         * Every query returns all images, whatever the uri, selection or order. DATA gets the file
         * path, WIDTH gets 1000, and any other requested column gets 800. A non-null projection is
         * required because each row is built from it.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
            val cursor = MatrixCursor(projection)
            images.forEach { image ->
                cursor.addRow(projection!!.map {
                    when (it) {
                        MediaStore.Images.Media.DATA -> image.path
                        MediaStore.Images.Media.WIDTH -> 1000
                        else -> 800
                    }
                })
            }
            return cursor
        }

        /**
         * Writes and type lookups change nothing and return null or 0.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
