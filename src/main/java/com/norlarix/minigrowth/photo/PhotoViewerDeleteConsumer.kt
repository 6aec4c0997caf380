/*
 * Handles a delete event from the photo viewer by finding the matching photo in the given list and
 * removing it. Cloud photos are deleted on the server first and removed from PhotoRepository only
 * when that call succeeds. Local photos are removed from PhotoRepository and PhotoService at once.
 * A null event does nothing.
 */
package com.norlarix.minigrowth.photo

import android.annotation.SuppressLint

import com.norlarix.base.rx.RxSchedulers
import com.norlarix.base.view.IView
import com.norlarix.minigrowth.repository.PhotoRepository
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.data.FacePhoto
import com.norlarix.minigrowth.repository.service.PhotoService
import com.wanglu.photoviewerlibrary.PhotoViewerDeleteEvent

object PhotoViewerDeleteConsumer {
    @SuppressLint("CheckResult")
    fun accept(t: PhotoViewerDeleteEvent?, photos: List<FacePhoto>, view: IView) {
        if (t != null) {
            for (photo in photos) {
                // The event URL's query is cut off before comparing it with strippedUrl, so
                // "a/b.jpg?x=1" matches "a/b.jpg". A URL without "?" is compared whole.
                if (photo.url == t.url || photo.strippedUrl == t.url.substringBefore("?")) {
                    // Cloud photos are removed locally only after the server call emits; if it
                    // fails, the local copy stays and the user is told why.
                    if (photo.isCloud) {
                        UserRepository.getInstance().deleteBabyPhoto(arrayOf(photo.id))
                                .compose(RxSchedulers.bindLifecycle(view))
                                .compose(RxSchedulers.applySchedulers(view))
                                .subscribe({
                                    PhotoRepository.getInstance().deletePhoto(photo)
                                }, { view.showMessage(it.message) })
                    } else {
                        PhotoRepository.getInstance().deletePhoto(photo)
                        PhotoService.removePhotos(listOf(photo.id))
                    }
                    // Only the first matching photo is deleted. Later duplicates stay.
                    break
                }
            }
        }
    }
}
