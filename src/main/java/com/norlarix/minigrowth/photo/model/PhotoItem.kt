/*
 * Models one cell of a photo list: a title, a flower, a camera slot (no photo) or an image.
 * viewType picks the cell kind and spanSize its width. cornerStyle and roundType pick the rounded
 * corners from the 1-based index within the PhotoGroup, so index must be set before they are read.
 */
package com.norlarix.minigrowth.photo.model

import com.blankj.utilcode.util.TimeUtils
import com.norlarix.base.util.image.CornerTransformation
import com.norlarix.minigrowth.repository.data.FacePhoto
import com.norlarix.minigrowth.util.BabyAge
import com.norlarix.minigrowth.util.DateFormats

class PhotoItem(
        val isTitle: Boolean = false,
        val isFlower: Boolean = false,
        val photo: FacePhoto? = null,
        val timestamp: Long,
        var group: PhotoGroup) {

    /**
     * Falls back from primaryUrl to fallbackUrl, and to an empty string when there is no photo or
     * neither gives a URL.
     */
    val url = photo?.primaryUrl() ?: photo?.fallbackUrl() ?: ""
    /**
     * Formatted once, on first access, from the immutable timestamp.
     */
    val day by lazy {
        TimeUtils.millis2String(timestamp, DateFormats.yyyy_MM_dd)
    }
    /**
     * Read by cornerStyle and roundType; the default 0 matches none of their numbered cases.
     */
    var index: Int = 0
    val age: BabyAge? = null

    val viewType: Int
        get() = when {
            // Order matters: a title wins over isFlower, and a null photo means camera only when
            // neither flag is set.
            isTitle -> TYPE_TITLE
            isFlower -> TYPE_FLOWER
            photo == null -> TYPE_CAMERA
            else -> TYPE_IMAGE
        }

    /**
     * Corners to round for a photo laid out in a grid of three columns; index is 1-based.
     */
    val cornerStyle: CornerTransformation.CornerStyle
        get() = when {
            group.size() == 1 -> CornerTransformation.CornerStyle.ALL
            group.size() <= 3 -> {
                when (index) {
                    1 -> CornerTransformation.CornerStyle.LEFT
                    group.size() -> CornerTransformation.CornerStyle.RIGHT
                    else -> CornerTransformation.CornerStyle.NONE
                }
            }
            else -> {
                when (index) {
                    1 -> CornerTransformation.CornerStyle.TOP_LEFT
                    3 -> CornerTransformation.CornerStyle.TOP_RIGHT
                    // First cell of the last row, e.g. rowCount() of 3 gives 7. Bottom-right is
                    // rounded only when the last row is full, so with 8 photos no cell gets it.
                    group.rowCount() * 3 - 2 -> CornerTransformation.CornerStyle.BOTTOM_LEFT
                    else -> if (group.size() % 3 == 0 && index == group.size()) {
                        CornerTransformation.CornerStyle.BOTTOM_RIGHT
                    } else {
                        CornerTransformation.CornerStyle.NONE
                    }
                }
            }
        }

    val roundType: Int
        get() = when {
            // The flags are distinct bits, so xor combines them like or; all four give 15.
            group.size() == 1
            -> ROUND_LEFT_TOP xor ROUND_RIGHT_TOP xor ROUND_LEFT_BOTTOM xor ROUND_RIGHT_BOTTOM
            group.size() <= 3 -> {
                when (index) {
                    1 -> ROUND_LEFT_BOTTOM xor ROUND_LEFT_TOP
                    group.size() -> ROUND_RIGHT_BOTTOM xor ROUND_RIGHT_TOP
                    else -> 0
                }
            }
            else -> {
                when (index) {
                    1 -> ROUND_LEFT_TOP
                    3 -> ROUND_RIGHT_TOP
                    group.rowCount() * 3 - 2 -> ROUND_LEFT_BOTTOM
                    else -> if (group.size() % 3 == 0 && index == group.size()) {
                        ROUND_RIGHT_BOTTOM
                    } else {
                        0
                    }
                }
            }
        }

    val spanSize: Int
        get() = when {
            // Spans out of six: 6 fills a row, 3 puts two photos side by side, and 2 gives three
            // columns.
            isTitle -> 6
            photo == null -> 6
            group.size() == 1 -> 6
            group.size() == 2 -> 3
            else -> 2
        }

    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_CAMERA = 2
        const val TYPE_IMAGE = 3
        const val TYPE_FLOWER = 4
        const val ROUND_LEFT_TOP = 1
        const val ROUND_LEFT_BOTTOM = 1 shl 1
        const val ROUND_RIGHT_TOP = 1 shl 2
        const val ROUND_RIGHT_BOTTOM = 1 shl 3
    }
}
