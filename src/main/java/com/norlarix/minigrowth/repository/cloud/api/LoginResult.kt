/*
 * Holds the user and that user's baby records returned together by login.
 */
package com.norlarix.minigrowth.repository.cloud.api

import android.support.annotation.Keep
import com.norlarix.minigrowth.repository.account.UserInfo

@Keep
class LoginResult(
        val userInfo: UserInfo,
        val babyInfo: List<BabyInfo>
)
