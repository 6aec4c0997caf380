/*
 * Counts one day's album photos as they are added and derives the day string from timestamp.
 * rowCount rounds up to whole rows of three, so 4 photos give (4+2)/3 = 2 rows.
 */
package com.norlarix.minigrowth.photo.model

import com.blankj.utilcode.util.TimeUtils
import com.norlarix.minigrowth.util.DateFormats

/**
 * The photos of one day in the album: index counts the days from 0, count the photos added so far,
 * laid out three to a row.
 */
class PhotoGroup(val index: Int, val timestamp: Long) {
    var count: Int = 0
        private set
    var hasFlower = false

    val day: String = TimeUtils.millis2String(timestamp, DateFormats.yyyy_MM_dd)

    fun increaseCount() {
        count++
    }

    fun size() = count

    fun rowCount() = (count + 2) / 3
}
