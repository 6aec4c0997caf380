package com.norlarix.minigrowth.repository.cloud

import com.blankj.utilcode.util.EncryptUtils

object SignUtils {

    val salt = "YOUR_SIGN_SALT"

    // MD5 of the sorted values concatenated, followed by the salt.
    fun sign(list: List<String>): String {
        val builder = StringBuilder()
        // Sorting makes the signature independent of the order the values arrive in.
        for (str in list.sorted()) {
            builder.append(str)
        }
        builder.append(salt)
        return EncryptUtils.encryptMD5ToString(builder.toString())
    }

}
