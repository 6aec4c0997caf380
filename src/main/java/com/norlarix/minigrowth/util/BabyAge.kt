/*
 * Formats the age by the first case that holds: negative days, then any years, then any months,
 * else days alone.
 */
package com.norlarix.minigrowth.util

/**
 * A baby's age in whole years, months and days; a time before the birth has a negative [days].
 */
class BabyAge(val years: Int, val months: Int, val days: Int) {

    override fun toString(): String = when {
        days < 0 -> "出生前"
        years > 0 -> "${years}岁${months}个月"
        months > 0 -> "${months}个月${days}天"
        else -> "${days}天"
    }
}
