/*
 * Hashes files with MD5 or SHA-1 by streaming them through a 1 MiB buffer, so the whole file is
 * never held in memory, and renders digests as hex.
 */
package com.norlarix.minigrowth.repository.utils

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

fun File.md5HexString(): String {
    val buffer = ByteArray(1024 * 1024)
    return FileInputStream(this).use {
        val digest = MessageDigest.getInstance("MD5")
        var offset = it.read(buffer)
        while (offset != -1) {
            // Only the bytes actually read are hashed, since a read may fill the buffer partly.
            digest.update(buffer, 0, offset)
            offset = it.read(buffer)
        }
        digest.digest().toHexString()
    }
}

fun File.sha1HexString(): String {
    val buffer = ByteArray(1024 * 1024)
    return FileInputStream(this).use {
        val digest = MessageDigest.getInstance("SHA-1")
        var offset = it.read(buffer)
        while (offset != -1) {
            digest.update(buffer, 0, offset)
            offset = it.read(buffer)
        }
        digest.digest().toHexString()
    }
}

fun ByteArray.toHexString(): String {
    // Each signed byte becomes two lowercase hex digits: -1 gives "ff" and 10 gives "0a", so an
    // MD5 yields 32 characters.
    return joinToString("") { "%02x".format(it) }
}
