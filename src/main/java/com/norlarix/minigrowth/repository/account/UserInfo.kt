package com.norlarix.minigrowth.repository.account

import android.support.annotation.Keep

/**
 * The signed-in user as the server sends it; AccountManager keeps it as JSON in the user
 * preferences. autoUpload is "T" when photos may be uploaded over mobile data as well, "F" otherwise.
 */
@Keep
class UserInfo(
        val token: String? = null,
        val userId: String? = null,
        val nickname: String? = null,
        var mobile: String? = null,
        val headImg: String? = null,
        val flowerCount: String? = null,
        var autoUpload: String? = null
)
