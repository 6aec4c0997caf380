/*
 * Builds random string IDs by putting a tag for baby, face or photo in front of a UUID.
 */
package com.norlarix.minigrowth.repository.data

import java.util.UUID

object IDGenerator {

    fun generateBabyId() : String {
        return "BB_${UUID.randomUUID()}"
    }

    fun generateFaceId() : String {
        return "SF_${UUID.randomUUID()}"
    }

    fun generatePhotoId() : String {
        return "FP_${UUID.randomUUID()}"
    }
}
