/*
 * Shared SimpleDateFormat instances: full date, date with minutes or seconds, year and month
 * labels, and single fields, all using the default locale and time zone.
 */
package com.norlarix.minigrowth.util

import android.annotation.SuppressLint
import java.text.SimpleDateFormat

@SuppressLint("SimpleDateFormat")
object DateFormats {
    val yyyy_MM_dd = SimpleDateFormat("yyyy.MM.dd")
    val yyyy_MM_dd_HH_MM = SimpleDateFormat("yyyy.MM.dd HH:mm")
    val yyyy_MM_dd_HH_MM_SS = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
    val year = SimpleDateFormat("yyyy年")
    val month = SimpleDateFormat("MM月")
    val yyyy = SimpleDateFormat("yyyy")
    val mm = SimpleDateFormat("MM")
    val dd = SimpleDateFormat("dd")
}
