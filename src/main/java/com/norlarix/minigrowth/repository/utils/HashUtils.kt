/*
 * Returns the MD5 digest of an in-memory byte array as a lowercase hex string.
 */
package com.norlarix.minigrowth.repository.utils

import java.security.MessageDigest

class HashUtils {
    companion object {
        fun md5(bytes: ByteArray): String {
            return MessageDigest.getInstance("MD5").run {
                update(bytes)
                digest().toHexString()
            }
        }
    }
}
