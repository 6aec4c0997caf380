package com.norlarix.minigrowth.repository.cloud.api

import android.support.annotation.Keep

/** One page of the flower credit record. */
@Keep
class FlowerDetail(val list: MutableList<FlowerDetailItem>)

/** A credit change: what it was for, when, and how many flowers (negative when spent). */
@Keep
class FlowerDetailItem(val title: String, val create_time: String, val credits: String)
