/*
 * Declares the Retrofit calls for the user's account and the flower store: login and registration,
 * profile and settings, upload tokens, goods, addresses, exchange orders, credits and photo edits.
 * Every call returns an RxJava Observable of BaseResp that sends its request only when subscribed.
 * POST calls send form fields, and GET calls pass their arguments as query parameters.
 */
package com.norlarix.minigrowth.repository.cloud.api

import com.norlarix.base.network.BaseResp
import com.norlarix.minigrowth.repository.account.UserInfo
import com.norlarix.minigrowth.repository.utils.upload.UploadProof
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserApi {

    /**
     * register and login both carry randomStr, timestamp and sign alongside the user id, and the
     * caller builds the sign before calling.
     */
    @FormUrlEncoded
    @POST("user/register")
    fun register(
        @Field("randomStr") randomStr: String,
        @Field("userId") userId: String,
        @Field("nickname") nickname: String,
        @Field("avatarUrl") avatarUrl: String,
        @Field("type") type: String,
        @Field("json") json: String,
        @Field("timestamp") timestamp: String,
        @Field("sign") sign: String
    ): Observable<BaseResp<LoginResult>>

    @FormUrlEncoded
    @POST("user/login")
    fun login(
        @Field("randomStr") randomStr: String,
        @Field("userId") userId: String,
        @Field("type") type: String,
        @Field("timestamp") timestamp: String,
        @Field("sign") sign: String
    ): Observable<BaseResp<LoginResult>>

    /**
     * The body is typed Any, so callers can rely only on the BaseResp wrapper.
     */
    @GET("user/isRegister")
    fun isRegister(@Query("userId") userId: String): Observable<BaseResp<Any>>

    @GET("user/info")
    fun getUserInfo(): Observable<BaseResp<UserInfo>>

    @GET("upload/token")
    fun applyToken(): Observable<BaseResp<UploadProof>>

    @GET("goods/list")
    fun goods(): Observable<BaseResp<List<Goods>>>

    @GET("address/list")
    fun showAddress(): Observable<BaseResp<List<GoodsAddress>>>

    @FormUrlEncoded
    @POST("address/add")
    fun addAddress(
        @Field("mobile") mobile: String,
        @Field("consignee") consignee: String,
        @Field("address") address: String
    ): Observable<BaseResp<Any>>

    @FormUrlEncoded
    @POST("address/update")
    fun updateAddress(
        @Field("id") id: String,
        @Field("mobile") mobile: String,
        @Field("consignee") consignee: String,
        @Field("address") address: String
    ): Observable<BaseResp<Any>>

    @FormUrlEncoded
    @POST("address/delete")
    fun deleteAddress(@Field("id") id: String): Observable<BaseResp<Any>>

    /**
     * addressId is an Int while GoodsAddress.id is a String, so the caller has to convert it;
     * Retrofit sends each picIds element as its own repeated field.
     */
    @FormUrlEncoded
    @POST("goods/exchange")
    fun goodsExchange(
        @Field("goodsId") goodsId: Int,
        @Field("addressId") addressId: Int,
        @Field("picIds") picIds: Array<String>
    ): Observable<BaseResp<Any>>

    /**
     * pageNo is sent as text, and each call returns one page.
     */
    @GET("credits/info")
    fun creditsInfo(@Query("pageNo") pageNo: String): Observable<BaseResp<FlowerDetail>>

    @GET("credits/orders")
    fun exchangeOrders(@Query("pageNo") pageNo: String): Observable<BaseResp<FlowerExchange>>

    @GET("credits/strategy")
    fun getStrategy(): Observable<BaseResp<List<FlowerStategy>>>

    /**
     * The body is a list even though the call asks by a single orderId.
     */
    @GET("order/info")
    fun orderInfo(@Query("orderId") orderId: String): Observable<BaseResp<List<OrderInfo>>>

    @FormUrlEncoded
    @POST("user/thirdBind")
    fun thirdBind(
        @Field("thirdPartyId") thirdPartyId: String,
        @Field("username") username: String,
        @Field("headImg") headImg: String,
        @Field("type") type: String
    ): Observable<BaseResp<Any>>

    @FormUrlEncoded
    @POST("user/sendCode")
    fun sendCode(@Field("mobile") mobile: String): Observable<BaseResp<Any>>

    @FormUrlEncoded
    @POST("user/bindMobile")
    fun bindMobile(@Field("mobile") mobile: String, @Field("code") code: String): Observable<BaseResp<Any>>

    /**
     * autoUpload is always sent, while Retrofit leaves a null autoDownload or showImage out of the
     * form.
     */
    @FormUrlEncoded
    @POST("user/setting")
    fun updateUserSetting(
        @Field("autoUpload") autoUpload: String,
        @Field("autoDownload") autoDownload: String?,
        @Field("showImage") showImage: String?
    ): Observable<BaseResp<Any>>

    /**
     * Each id becomes its own photoIds field.
     */
    @FormUrlEncoded
    @POST("photo/delete")
    fun deleteBabyPhoto(@Field("photoIds") facePhotoIds: Array<String>): Observable<BaseResp<Any>>

    @FormUrlEncoded
    @POST("photo/time")
    fun updateBabyPhotoTime(
        @Field("photoIds") facePhotoIds: Array<String>,
        @Field("newTime") newTime: String
    ): Observable<BaseResp<Any>>

    /**
     * Here photoIds is a single string rather than an array, so it goes out as one field.
     */
    @FormUrlEncoded
    @POST("photo/share")
    fun addShareBabyPhoto(
        @Field("photoIds") babyPhotoIds: String,
        @Field("babyClientId") babyClientId: String
    ): Observable<BaseResp<ShareBabyPhoto>>

    @FormUrlEncoded
    @POST("user/headImg")
    fun changeHeadImg(@Field("headImgUrl") headImgUrl: String): Observable<BaseResp<Any>>
}
