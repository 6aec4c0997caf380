/*
 * Reports and clears the image caches, builds resized image URLs, formats byte counts and turns
 * files or Base64 text into bitmaps. cacheSize walks a folder with getFolderSize and passes the
 * byte total to getFormatSize. Disk clearing moves to a new thread when called on the main thread,
 * while memory clearing only runs on it.
 */
package com.norlarix.base.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.Base64
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.norlarix.base.AppContext
import java.io.File
import java.math.BigDecimal

object ImageUtil {


    /**
     * Size of the image_super_card folder under the app cache directory; any exception yields
     * "0M", the same text an empty folder gives.
     */
    val cacheSize: String
        get() {
            try {
                val cacheRoot = AppContext.getApplication().cacheDir.toString()
                val folder = cacheRoot + "/image_super_card"
                return getFormatSize(getFolderSize(File(folder)).toDouble())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return "0M"
        }

    /**
     * Returns true once clearing has started, not when it finishes: from the main thread the work
     * runs on a new thread that is not joined.
     */
    fun clearCacheDisk(): Boolean {
        try {
            // Disk cache must not be cleared on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Thread(DiskClearTask).start()
            } else {
                Glide.get(AppContext.getApplication()).clearDiskCache()
            }
            return true
        } catch (e : Exception) {
            e.printStackTrace()
        }
        return false
    }

    private object DiskClearTask : Runnable {
        public override fun run() {
            Glide.get(AppContext.getApplication()).clearDiskCache()
        }
    }

    /**
     * Returns false and clears nothing when called off the main thread.
     */
    fun clearCacheMemory(): Boolean {
        try {
            // Memory cache can only be cleared on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(AppContext.getApplication()).clearMemory()
                return true
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * Sums file lengths, recursing into subdirectories. If listFiles returns null, iterating it
     * throws, and the catch returns the sum gathered so far.
     */
    private fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            val fileList = file.listFiles()
            for (aFileList in fileList) {
                size = if (aFileList.isDirectory) {
                    size + getFolderSize(aFileList)
                } else {
                    size + aFileList.length()
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        return size
    }

    /**
     * Uses wh for both height and width, e.g. wh = 200 gives "h_200,w_200".
     */
    fun getImgUrl(url: String, wh: Int): String {
        return url + "?x-oss-process=image/resize,m_fill,h_" + wh + ",w_" + wh
    }

    fun getImgUrl(url: String, w: Int, h: Int) : String {
        return url + "?x-oss-process=image/resize,m_fill,h_" + h + ",w_" + w
    }

    /**
     * Divides by 1024 per step and stops at the first unit below 1, rounding half up to two
     * places: 1536.0 gives "1.50K", 500.0 gives "500.0B" unrounded, and 0 gives "0M".
     */
    fun getFormatSize(size: Double): String {

        val kbSize = size / 1024
        if (kbSize == 0.0) {
            return "0M"
        }
        if (kbSize < 1) {
            return size.toString() + "B"
        }
        val mbSize = kbSize / 1024
        if (mbSize < 1) {
            return BigDecimal(kbSize.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()  + "K"
        }
        val gbSize = mbSize / 1024
        if (gbSize < 1) {
            return BigDecimal(mbSize.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M"
        }
        val tbSize = gbSize / 1024
        if (tbSize < 1) {
            return BigDecimal(gbSize.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()  + "G"
        }

        return BigDecimal(tbSize).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()  + "T"
    }


    /**
     * Loads the file, re-encodes it as PNG, rebuilds it as a drawable and draws that onto a new
     * bitmap.
     */
    fun getBitmap(filePath: String): Bitmap? {
        return drawable2Bitmap(ImageUtils.bytes2Drawable(ImageUtils.bitmap2Bytes(ImageUtils.getBitmap(filePath), Bitmap.CompressFormat.PNG)));
    }

    private fun drawable2Bitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null)
            return null
        // A drawable with no intrinsic size gets a 1x1 bitmap; non-opaque drawables get ARGB_8888
        // to keep alpha, opaque ones the smaller RGB_565.
        val bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            Bitmap.createBitmap(
                1, 1, if (drawable.opacity != PixelFormat.OPAQUE)
                    Bitmap.Config.ARGB_8888
                else
                    Bitmap.Config.RGB_565
            )
        } else {
            Bitmap.createBitmap(
                drawable.intrinsicWidth, drawable.intrinsicHeight, if (drawable.opacity != PixelFormat.OPAQUE)
                    Bitmap.Config.ARGB_8888
                else
                    Bitmap.Config.RGB_565
            )
        }
        val canvas = Canvas(bitmap)
        // Filled white first, so transparent areas of the drawable come out white.
        canvas.drawColor(Color.WHITE)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Returns null for invalid Base64, whose decode throws and is caught, or for bytes that do not
     * decode as an image.
     */
    fun decodeFromBase64(base64: String) : Bitmap? {
        try {
            val bytes = Base64.decode(base64, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}
