/*
 * The share call's result: the url of the shared photos.
 */
package com.norlarix.minigrowth.repository.cloud.api

import android.support.annotation.Keep

@Keep
class ShareBabyPhoto(val url: String)
