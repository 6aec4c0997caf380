package com.norlarix.minigrowth.repository.livedata

/**
 * How far the gallery scan is: progress photos of max read. (0, 0) means no scan is running.
 */
class ScanProgress(val progress: Int, val max: Int) {

    val isScanning: Boolean
        get() = progress < max

    val isEmpty: Boolean
        get() = !isScanning

    val current: Int
        get() = progress

    val scanned: Int
        get() = progress

    val total: Int
        get() = max
}
