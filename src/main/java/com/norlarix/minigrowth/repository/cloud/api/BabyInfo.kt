package com.norlarix.minigrowth.repository.cloud.api

import android.support.annotation.Keep
import com.norlarix.minigrowth.repository.data.Baby

/**
 * A baby as the server keeps it, with the faces it is recognised by.
 */
@Keep
class BabyInfo(
        val babyId: String,
        val babyFace: List<FaceInfo>? = null,
        val babyName: String? = null,
        val birthday: String? = null,
        val babySex: String? = null,
        val profilePhoto: String? = null
) {
    /** Babies the server holds are the user's albums, so they come back synced. */
    fun toBaby() = Baby(
            id = babyId,
            name = babyName,
            birthday = birthday,
            gender = babySex,
            avatarPath = profilePhoto,
            hasSync = true
    )
}
