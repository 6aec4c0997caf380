package com.norlarix.minigrowth.repository.utils.upload

import android.support.annotation.Keep

/**
 * Upload token from the server: temporary credentials for the object store at endpoint, where
 * files go into bucketName and are read back under bucketAddr.
 */
@Keep
class UploadProof(
        val statusCode: String,
        val accessKeyId: String,
        val accessKeySecret: String,
        val securityToken: String,
        val expiration: String,
        val bucketName: String,
        val endpoint: String,
        val bucketAddr: String
)
