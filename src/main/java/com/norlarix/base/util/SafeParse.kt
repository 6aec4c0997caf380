/*
 * Parse helpers that return zero instead of throwing on malformed text.
 */
package com.norlarix.base.util

fun String.toSafeLong(): Long = try {
    toLong()
} catch (e: Exception) {
    0
}

fun String.toSafeFloat(): Float = try {
    toFloat()
} catch (e: Exception) {
    0f
}
