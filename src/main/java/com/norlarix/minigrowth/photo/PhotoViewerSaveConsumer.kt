package com.norlarix.minigrowth.photo

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.support.v4.app.ActivityCompat

import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.norlarix.base.view.IView
import com.norlarix.minigrowth.GlideApp
import com.wanglu.photoviewerlibrary.PhotoViewerSaveEvent

import java.io.File

object PhotoViewerSaveConsumer {
    fun accept(t: PhotoViewerSaveEvent?, context: Context, view: IView) {
        if (t != null) {
            val havePermission = PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Without write permission, a message is shown and nothing is saved; permission is not
            // requested here.
            if (!havePermission) {
                view.showToast("没有写入存储空间权限")
                return
            }
            // Values not starting with "http" are treated as local paths; others are fetched into
            // a file by Glide, and the copy runs in its callback. The request goes through the
            // application, since the screen behind the viewer is stopped and would hold it.
            if (!t.url.startsWith("http")) {
                copy(File(t.url), view, context)
            } else {
                GlideApp.with(context.applicationContext).asFile().load(t.url).into(object : SimpleTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        copy(resource, view, context)
                    }
                })
            }
        }
    }

    private fun copy(resource: File, view: IView, context: Context) {
        // The millisecond timestamp keeps successive saves distinct, e.g. IMG_1500000000000.JPG.
        val dstFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MiniGrowth/IMG_" + System.currentTimeMillis() + ".JPG")
        FileUtils.copyFile(resource, dstFile)
        view.showToast("已保存到 ${dstFile.absolutePath}")
        // Asks the media scanner to index the new file so galleries show it.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dstFile)))
    }
}
