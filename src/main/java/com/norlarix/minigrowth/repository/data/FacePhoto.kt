/*
 * Holds one stored face photo as a Room entity keyed by the pair babyId and photoHash. It adds
 * read-only views that forward straight to the stored fields, so changing localPath, fileDate,
 * photoHash, orderDate or cloudUrl changes what path, modified, hash, timestamp, isCloud and url
 * return at once. url picks cloudUrl over localPath.
 */
package com.norlarix.minigrowth.repository.data

import android.arch.persistence.room.Entity
import android.graphics.Rect

/**
 * A photo of a baby, found by the scan or picked by hand; one row per baby and photo content
 * (photoHash). The scan's filters call localPath path, fileDate modified and photoHash hash; the
 * photo screens order and date photos by orderDate (timestamp). A photo is in the
 * cloud (uploaded) once it has a cloudUrl.
 */
@Entity(primaryKeys = ["babyId", "photoHash"])
class FacePhoto(
    var id: String,
    var babyId: String,
    var standardFaceId: String? = null,
    var localPath: String? = null,
    var cloudUrl: String? = null,
    var ossObjectName: String? = null,
    var isSync: Boolean = false,
    var photoHash: String,
    var fileDate: Long = 0,
    var orderDate: Long = 0,
    var compareSore: Float = 0F,
    var faceRect: Rect? = null,
    var faceHash: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var isDel: Boolean = false,
    var isUpdate: Boolean = false
) {
    val path: String?
        get() = localPath

    val modified: Long
        get() = fileDate

    val hash: String
        get() = photoHash

    val timestamp: Long
        get() = orderDate

    val isCloud: Boolean
        get() = cloudUrl != null

    fun primaryUrl(): String? = cloudUrl

    fun fallbackUrl(): String? = localPath

    /**
     * The address the photo viewer shows: the cloud copy when there is one.
     */
    val url: String?
        get() = primaryUrl() ?: fallbackUrl()

    /**
     * Cuts the url at its first question mark. For example, a url of a.jpg?v=2 gives a.jpg. A url
     * with no question mark comes back whole, and a null url gives null.
     */
    val strippedUrl: String?
        get() = url?.substringBefore("?")
}
