/*
 * Lets an applyToken response through only when its data is present and its statusCode is the
 * string "200". Null data compares as null, so the test returns false.
 */
package com.norlarix.minigrowth.plugin

import com.norlarix.base.network.BaseResp
import com.norlarix.minigrowth.repository.utils.upload.UploadProof
import io.reactivex.functions.Predicate

object UploadSuccessFilter : Predicate<BaseResp<UploadProof>> {

    override fun test(it: BaseResp<UploadProof>): Boolean = isUploadSuccess(it)

    private fun isUploadSuccess(it: BaseResp<UploadProof>) = it.data?.statusCode == "200"

}
