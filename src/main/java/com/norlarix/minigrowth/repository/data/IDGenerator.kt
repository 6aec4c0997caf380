package com.norlarix.minigrowth.repository.data

import java.util.UUID

/**
 * Each prefix tags the kind of record; the random UUID makes every call distinct.
 */
object IDGenerator {

    fun babyId() : String {
        return "BB_${UUID.randomUUID()}"
    }

    fun faceId() : String {
        return "SF_${UUID.randomUUID()}"
    }

    fun photoId() : String {
        return "FP_${UUID.randomUUID()}"
    }
}
