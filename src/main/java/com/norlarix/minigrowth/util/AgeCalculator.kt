/*
 * Computes a BabyAge from two millisecond instants with the default calendar and time zone. Months
 * come from the year and month fields and are moved back by one when that month's birth date falls
 * after the target; days come from the milliseconds left over.
 */
package com.norlarix.minigrowth.util

import android.text.format.DateUtils
import java.util.Calendar

/**
 * The age at a moment of a baby born at another, by the calendar: whole months from the birth day,
 * then the days since the last month's birth day.
 */
object AgeCalculator {

    fun calculate(birthMs: Long, atMs: Long): BabyAge {
        val birth = Calendar.getInstance().apply { timeInMillis = birthMs }
        val at = Calendar.getInstance().apply { timeInMillis = atMs }
        if (at.before(birth)) {
            // A target before the birth gives days of -1, which BabyAge shows as before birth.
            return BabyAge(0, 0, -1)
        }
        var months = (at.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12 +
                at.get(Calendar.MONTH) - birth.get(Calendar.MONTH)
        val monthDay = (birth.clone() as Calendar).apply { add(Calendar.MONTH, months) }
        // For example, born Jan 31 and measured Mar 1 of a non-leap year at the same time of day:
        // months is 2, and Jan 31 plus 2 months is Mar 31, which is after Mar 1. months drops to
        // 1, monthDay becomes Feb 28, and days comes out as 1.
        if (monthDay.after(at)) {
            months--
            monthDay.add(Calendar.MONTH, -1)
        }
        // Integer division drops any part of a day.
        val days = ((at.timeInMillis - monthDay.timeInMillis) / DateUtils.DAY_IN_MILLIS).toInt()
        return BabyAge(months / 12, months % 12, days)
    }
}
