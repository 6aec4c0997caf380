package com.norlarix.minigrowth.repository.cloud.api

import android.graphics.Rect
import android.support.annotation.Keep
import com.blankj.utilcode.util.EncodeUtils
import com.norlarix.minigrowth.repository.data.Baby
import com.norlarix.minigrowth.repository.data.StandardFace

/**
 * A baby's face as sent to the server: the face box (Rect.flattenToString), index and quality
 * as text and the feature in Base64.
 */
@Keep
class FaceInfo(
        val babyId: String,
        val faceId: String,
        val box: String,
        val index: String,
        val feature: String,
        val quality: String
) {
    /** The server sends no face hash back; the face id stands in for it. */
    fun toStandardFace(baby: Baby) = StandardFace(
            id = faceId,
            babyId = baby.id,
            faceFeature = EncodeUtils.base64Decode(feature),
            faceHash = faceId,
            localPath = null,
            fileDate = quality.toLong(),
            rect = Rect.unflattenFromString(box) ?: Rect(),
            orient = index.toInt(),
            faceCount = 1,
            isSync = true
    )
}
