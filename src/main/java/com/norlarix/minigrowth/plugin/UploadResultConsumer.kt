/*
 * Uploads the files named in map, keyed by local path with the remote object key as value, using
 * the upload proof carried in an applyToken response. When an upload succeeds, it saves the
 * returned URL as the user's head image. It is subscribed after UploadSuccessFilter, so accept
 * only receives responses whose proof passed that check.
 */
package com.norlarix.minigrowth.plugin

import com.norlarix.base.rx.RxSchedulers
import com.norlarix.base.network.BaseResp
import com.norlarix.minigrowth.repository.UserRepository
import com.norlarix.minigrowth.repository.utils.upload.UploadManager
import com.norlarix.minigrowth.repository.utils.upload.UploadProof
import com.tencent.bugly.Bugly
import io.reactivex.functions.Consumer

class UploadResultConsumer(private val map: Map<String, String>) : Consumer<BaseResp<UploadProof>> {

    override fun accept(it: BaseResp<UploadProof>) = uploadAvatar(it)

    private fun uploadAvatar(it: BaseResp<UploadProof>) {
        // Uses Bugly's stored application context, so the upload does not depend on the plugin's
        // activity.
        UploadManager.getInstance().upload(
            Bugly.applicationContext,
            it.data,
            map,
            object : UploadManager.UploadCallback {
                override fun onStart() {

                }

                // A failed change leaves the head image as it was.
                override fun onSuccess(url: String) {
                    UserRepository.getInstance()
                        .changeHeadImg(url)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe({}, {})
                }

                // On failure, null is returned to UploadManager as the UploadProof.
                override fun onFailure(): UploadProof? = null

                override fun onCancel() {

                }
            }
        )
    }
}
