/*
 * Room type converter that stores android.graphics.Rect columns as flattened strings and reads
 * them back.
 */
package com.norlarix.minigrowth.repository.data

import android.arch.persistence.room.TypeConverter
import android.graphics.Rect

class Converters {

    @TypeConverter
    fun rectToString(rect: Rect?): String? {
        return rect?.flattenToString()
    }

    @TypeConverter
    fun stringToRect(string: String?): Rect? {
        // Null maps to null, and a malformed string also yields null from unflattenFromString.
        return when(string) {
            null -> null
            else -> Rect.unflattenFromString(string)
        }
    }
}
