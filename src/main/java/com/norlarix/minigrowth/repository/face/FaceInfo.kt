/*
 * Holds what the engine read for one face and links back to the PhotoInfo whose list holds it.
 */
package com.norlarix.minigrowth.repository.face

import android.graphics.Rect
import com.norlarix.minigrowth.repository.utils.HashUtils

/**
 * One face of a photo as the engine read it. The id is the hash of its feature, so the same face
 * read again gets the same id.
 */
class FaceInfo(
    val photoInfo: PhotoInfo,
    val rect: Rect,
    val orient: Int,
    val isValid: Boolean,
    val age: Int,
    val pitch: Float,
    val roll: Float,
    val yaw: Float,
    val featureData: ByteArray
) {
    /**
     * Computed once, at construction, from the bytes passed in.
     */
    val id: String = HashUtils.md5(featureData)

    /**
     * Inclusive: an age of 3 counts as a baby, an age of 4 does not.
     */
    val isBaby: Boolean
        get() = age <= BABY_MAX_AGE

    companion object {
        const val BABY_MAX_AGE = 3
    }
}
