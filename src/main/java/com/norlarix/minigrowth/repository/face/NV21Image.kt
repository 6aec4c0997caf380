/*
 * Wraps a raw NV21 frame buffer with its width and height.
 */
package com.norlarix.minigrowth.repository.face

class NV21Image(val data: ByteArray, val width: Int, val height: Int) {

    fun isNotEmpty(): Boolean {
        return data.isNotEmpty() && width > 0 && height > 0
    }

    companion object {
        /**
         * A sentinel whose -1 size makes isNotEmpty false.
         */
        val Empty = NV21Image(ByteArray(0), -1, -1)
    }
}
