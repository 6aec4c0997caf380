/*
 * Extension helpers that push a Calendar to the last millisecond of its month or day, or copy
 * day-of-month and time-of-day fields from another Calendar. The Baby helpers treat the birthday
 * as epoch milliseconds and turn it into a date string or an age string. Both give an empty string
 * when the birthday is null.
 */
package com.norlarix.minigrowth.util

import com.blankj.utilcode.util.TimeUtils
import com.norlarix.base.util.toSafeLong
import com.norlarix.minigrowth.repository.data.Baby
import java.util.Calendar

/**
 * Year and month stay; each smaller field gets its actual maximum, so a February 2024 calendar
 * ends at Feb 29 23:59:59.999.
 */
fun Calendar.setMonthToLastMillis() {
    val maxDay = getActualMaximum(Calendar.DAY_OF_MONTH)
    set(Calendar.DAY_OF_MONTH, maxDay)
    val maxHour = getActualMaximum(Calendar.HOUR_OF_DAY)
    set(Calendar.HOUR_OF_DAY, maxHour)
    val maxMinute = getActualMaximum(Calendar.MINUTE)
    set(Calendar.MINUTE, maxMinute)
    val maxSecond = getActualMaximum(Calendar.SECOND)
    set(Calendar.SECOND, maxSecond)
    val maxMillis = getActualMaximum(Calendar.MILLISECOND)
    set(Calendar.MILLISECOND, maxMillis)
}

/**
 * The date is kept and only the time moves, to 23:59:59.999.
 */
fun Calendar.setDayToLastMillis() {
    val maxHour = getActualMaximum(Calendar.HOUR_OF_DAY)
    set(Calendar.HOUR_OF_DAY, maxHour)
    val maxMinute = getActualMaximum(Calendar.MINUTE)
    set(Calendar.MINUTE, maxMinute)
    val maxSecond = getActualMaximum(Calendar.SECOND)
    set(Calendar.SECOND, maxSecond)
    val maxMillis = getActualMaximum(Calendar.MILLISECOND)
    set(Calendar.MILLISECOND, maxMillis)
}

/**
 * Year and month of the receiver stay; day of month, hour, minute, second and millisecond are
 * taken from the argument.
 */
fun Calendar.setDayToCalendar(calendar: Calendar) {
    val day = calendar.get(Calendar.DAY_OF_MONTH)
    set(Calendar.DAY_OF_MONTH, day)
    val hour = calendar.get(Calendar.HOUR_OF_DAY)
    set(Calendar.HOUR_OF_DAY, hour)
    val minute = calendar.get(Calendar.MINUTE)
    set(Calendar.MINUTE, minute)
    val second = calendar.get(Calendar.SECOND)
    set(Calendar.SECOND, second)
    val millis = calendar.get(Calendar.MILLISECOND)
    set(Calendar.MILLISECOND, millis)
}

fun Baby.formattedBirthday(): String {
    // A null birthday skips formatting and yields an empty string through orEmpty.
    val dateAsLong = birthday?.toLong()
    return dateAsLong?.let { TimeUtils.millis2String(it, DateFormats.yyyy_MM_dd) }.orEmpty()
}

fun Baby.formattedAge(): String {
    // Age is measured from the birthday to the current time; the calculator's result is rendered
    // with toString.
    val dateAsLong = birthday?.toSafeLong()
    return dateAsLong?.let {
        return@let AgeCalculator.calculate(it, System.currentTimeMillis())
    }?.toString().orEmpty()
}
