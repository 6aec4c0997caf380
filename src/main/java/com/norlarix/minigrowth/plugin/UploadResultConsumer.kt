package com.norlarix.minigrowth.plugin

import com.norlarix.base.rx.RxSchedulers
import com.norlarix.base.network.BaseResp
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.utils.upload.UploadUtils
import com.norlarix.minigrowth.repository.utils.upload.UploadProof
import com.tencent.bugly.Bugly

/**
 * Uploads using the proof in each token response. The map goes from local file path to remote
 * object key.
 */
class UploadResultConsumer(private val map: Map<String, String>) : io.b.f.g<BaseResp<UploadProof>> {

    override fun accept(it: BaseResp<UploadProof>) = uploadAvatar(it)

    private fun uploadAvatar(it: BaseResp<UploadProof>) {
        UploadUtils.getInstance().upload(
            Bugly.applicationContext,
            it.data,
            map,
            object : UploadUtils.UploadListener {
                override fun onUploadFailed() {

                }

                override fun onUploadProgress() {

                }

                override fun onUploadSucceed(url: String?) {
                    // A null url leaves the head image unchanged.
                    url ?: return
                    UserRepository.getInstance()
                        .changeHeadImg(url)
                        .a(RxSchedulers.applySchedulers())
                        .I()
                }

                // No replacement proof is supplied when the token expires.
                override fun onUploadTokenExpired(): UploadProof? = null
            }
        )
    }
}
