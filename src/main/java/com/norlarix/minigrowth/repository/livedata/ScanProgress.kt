/*
 * A finished scan, say (10, 10), reads like (0, 0): not scanning and empty.
 */
package com.norlarix.minigrowth.repository.livedata

/**
 * How far the gallery scan is: current photos of total read. (0, 0) means no scan is running.
 */
class ScanProgress(val current: Int, val total: Int) {

    val isScanning: Boolean
        get() = current < total

    val isEmpty: Boolean
        get() = !isScanning
}
