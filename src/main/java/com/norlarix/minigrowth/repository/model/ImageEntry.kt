/*
 * Carries one image through the ScanFilter checks and into the FacePhoto rows that BabyDetector
 * stores.
 */
package com.norlarix.minigrowth.repository.model

import com.norlarix.minigrowth.repository.utils.md5HexString
import java.io.File

/**
 * A gallery image as the scan sees it; two entries are equal when path, modified time and size
 * are. The hash is the MD5 of the file's content, read when first asked for.
 */
data class ImageEntry(val path: String, val modified: Long, val width: Int, val height: Int) {

    /**
     * Equality ignores the hash because it is outside the constructor; each instance reads its
     * file once.
     */
    val hash: String by lazy { File(path).md5HexString() }
}
