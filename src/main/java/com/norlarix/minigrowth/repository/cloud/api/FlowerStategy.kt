package com.norlarix.minigrowth.repository.cloud.api

import android.support.annotation.Keep

/** A way to earn flowers. */
@Keep
class FlowerStategy(val title: String, val content: String)
