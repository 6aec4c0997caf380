/*
 * Room row for one of a baby's reference faces, tied to its baby by babyId; BabyDetector creates
 * one for each face it adds and leaves isSync at its default of false.
 */
package com.norlarix.minigrowth.repository.data

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.graphics.Rect

/**
 * A face known to belong to a baby, with the feature the face engine compares. The cloud sync
 * sends it as a face box, index and quality: faceBox is rect, faceIndex is orient, quality is
 * fileDate.
 */
@Entity
class StandardFace(
    @PrimaryKey var id: String,
    var babyId: String,
    var faceFeature: ByteArray,
    var faceHash: String,
    var localPath: String?,
    var fileDate: Long,
    var rect: Rect,
    var orient: Int,
    var faceCount: Int,
    var isSync: Boolean = false
) {
    /**
     * Read-only alias of rect, so setting rect changes it as well.
     */
    val faceBox: Rect
        get() = rect

    val faceIndex: Int
        get() = orient

    val quality: Long
        get() = fileDate
}
