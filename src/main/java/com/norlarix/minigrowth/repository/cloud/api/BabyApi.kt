/*
 * Declares the Retrofit form POST calls for babies: uploading baby and face records as JSON
 * strings, completing a baby's profile and deleting a baby. Each returns an RxJava Observable of
 * BaseResp, and nothing is sent until it is subscribed.
 */
package com.norlarix.minigrowth.repository.cloud.api

import com.norlarix.base.network.BaseResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BabyApi {

    /** json: a list of BabyInfo. */
    @FormUrlEncoded
    @POST("baby/upload")
    fun uploadBabyInfo(@Field("json") json: String): Observable<BaseResp<Any>>

    /**
     * profilePhoto may be null, and Retrofit leaves a null field out of the form.
     */
    @FormUrlEncoded
    @POST("baby/complete")
    fun completeBabyInfo(
        @Field("babyId") babyId: String,
        @Field("babyName") babyName: String,
        @Field("sex") sex: String,
        @Field("birthday") birthday: String,
        @Field("profilePhoto") profilePhoto: String?
    ): Observable<BaseResp<Any>>

    @FormUrlEncoded
    @POST("baby/delete")
    fun deleteBaby(@Field("babyId") babyId: String): Observable<BaseResp<Any>>

    /** json: a list of FaceInfo. */
    @FormUrlEncoded
    @POST("baby/face")
    fun uploadBabyFace(@Field("json") json: String): Observable<BaseResp<Any>>
}
