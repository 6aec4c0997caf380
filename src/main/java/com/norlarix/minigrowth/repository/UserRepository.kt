/*
 * Wraps the user-side server API and the local baby and face tables behind one shared repository
 * instance. Most methods pass their arguments straight to a lazily built API client and return its
 * Observable unchanged. Registration is the exception: it reads the stored babies and their faces,
 * turns them into a JSON payload, signs every request field with a random string and timestamp,
 * and after a successful reply marks those babies' faces as synced. Login signs its fields the
 * same way but reads no local data.
 */
package com.norlarix.minigrowth.repository

import com.blankj.utilcode.util.EncodeUtils
import com.google.gson.Gson
import com.norlarix.base.network.BaseResp
import com.norlarix.minigrowth.repository.account.UserInfo
import com.norlarix.minigrowth.repository.cloud.SignUtils
import com.norlarix.minigrowth.repository.cloud.api.ApiFactory
import com.norlarix.minigrowth.repository.cloud.api.BabyInfo
import com.norlarix.minigrowth.repository.cloud.api.FaceInfo
import com.norlarix.minigrowth.repository.cloud.api.FlowerDetail
import com.norlarix.minigrowth.repository.cloud.api.FlowerExchange
import com.norlarix.minigrowth.repository.cloud.api.FlowerStategy
import com.norlarix.minigrowth.repository.cloud.api.Goods
import com.norlarix.minigrowth.repository.cloud.api.GoodsAddress
import com.norlarix.minigrowth.repository.cloud.api.LoginResult
import com.norlarix.minigrowth.repository.cloud.api.OrderInfo
import com.norlarix.minigrowth.repository.cloud.api.ShareBabyPhoto
import com.norlarix.minigrowth.repository.data.AppDatabase
import com.norlarix.minigrowth.repository.utils.upload.UploadProof
import io.reactivex.Observable
import java.util.UUID

class UserRepository private constructor(database: AppDatabase) {

    private val babyDao = database.babyDao
    private val faceDao = database.faceDao

    /**
     * The API client is only built the first time a request method is called, not when the
     * repository is constructed.
     */
    private val userApi by lazy {
        ApiFactory.createUserApi()
    }

    companion object {
        private var instance: UserRepository? = null
        fun getInstance(): UserRepository {
            // The second null check inside the lock means two threads that both passed the first
            // check still create only one repository.
            return instance ?: synchronized(this) {
                instance ?: UserRepository(AppDatabase.getInstance(RepositoryManager.context))
                    .also { instance = it }
            }
        }
    }

    fun register(
        userId: String,
        nickname: String,
        avatarUrl: String,
        type: String
    ): Observable<BaseResp<LoginResult>> {
        // The DAO reads run as soon as register is called, before anyone subscribes. The list is
        // kept so that the success handler marks faces for exactly these babies, even if rows
        // change while the request is pending.
        val babies = babyDao.queryHasSync()
        val rBabies = babies.map {
            // Each face becomes a FaceInfo. The box is flattened to a string, the index and
            // quality are turned into strings, and the feature bytes are Base64 encoded so the
            // record fits in JSON.
            val faces = faceDao.queryByBabyId(it.id).map { face ->
                FaceInfo(
                    it.id,
                    face.id,
                    face.faceBox.flattenToString(),
                    face.faceIndex.toString(),
                    EncodeUtils.base64Encode2String(face.faceFeature),
                    face.quality.toString()
                )
            }
            BabyInfo(it.id, faces)
        }

        // With no babies this yields "[]", so the server still gets a valid empty payload.
        val json = Gson().toJson(rBabies)

        val randomStr = UUID.randomUUID().toString()
        val timestamp = System.currentTimeMillis().toString()
        // The signature covers a leading "1" and then the fields in this exact order. The same
        // randomStr, timestamp and JSON are then sent with the request, so building any of them
        // again after this point, or reordering the list, would leave the signature not matching
        // the fields sent.
        val sign = SignUtils.sign(
            listOf(
                "1",
                randomStr,
                userId,
                nickname,
                avatarUrl,
                type,
                json,
                timestamp
            )
        )

        return userApi.register(
            randomStr,
            userId,
            nickname,
            avatarUrl,
            type,
            json,
            timestamp,
            sign
        ).doOnNext {
            // Once the server has the uploaded faces, mark them as synced locally
            if (it.isSuccess()) {
                // Faces are marked synced only when the response reports success. A failed reply
                // leaves them unsynced, so the next register call sends them again.
                for (baby in babies) {
                    faceDao.updateSyncedByBabyId(baby.id)
                }
            }
        }
    }

    fun login(userId: String, type: String): Observable<BaseResp<LoginResult>> {
        val randomStr = UUID.randomUUID().toString()
        val timestamp = System.currentTimeMillis().toString()
        // The order here differs from register: the timestamp comes right after the random string
        // instead of last. The list must keep this order.
        val sign = SignUtils.sign(
            listOf(
                "1",
                randomStr,
                timestamp,
                userId,
                type
            )
        )

        return userApi.login(
            randomStr,
            userId,
            type,
            timestamp,
            sign
        )
    }

    fun isRegister(userId: String): Observable<BaseResp<Any>> {
        return userApi.isRegister(userId)
    }

    fun getUserInfo(): Observable<BaseResp<UserInfo>> {
        return userApi.getUserInfo()
    }

    fun applyToken(): Observable<BaseResp<UploadProof>> {
        return userApi.applyToken()
    }

    fun goods(): Observable<BaseResp<List<Goods>>> {
        return userApi.goods()
    }

    fun showAddress(): Observable<BaseResp<List<GoodsAddress>>> {
        return userApi.showAddress()
    }

    fun addAddress(mobile: String, consignee: String, address: String): Observable<BaseResp<Any>> {
        return userApi.addAddress(mobile, consignee, address)
    }

    fun updateAddress(
        id: String,
        mobile: String,
        consignee: String,
        address: String
    ): Observable<BaseResp<Any>> {
        return userApi.updateAddress(id, mobile, consignee, address)
    }

    fun deleteAddress(id: String): Observable<BaseResp<Any>> {
        return userApi.deleteAddress(id)
    }

    fun goodsExchange(
        goodId: String,
        addressId: String,
        picIds: Array<String>
    ): Observable<BaseResp<Any>> {
        // Both ids are converted with toInt when this method is called, so a non-numeric id throws
        // NumberFormatException before any request is made.
        return userApi.goodsExchange(goodId.toInt(), addressId.toInt(), picIds)
    }

    fun creditsInfo(pageNo: Int): Observable<BaseResp<FlowerDetail>> {
        // The page number is sent as its decimal string, for example 2 becomes "2".
        return userApi.creditsInfo(pageNo.toString())
    }

    fun exchangeOrders(pageNo: Int): Observable<BaseResp<FlowerExchange>> {
        return userApi.exchangeOrders(pageNo.toString())
    }

    fun getStrategy(): Observable<BaseResp<List<FlowerStategy>>> {
        return userApi.getStrategy()
    }

    fun orderInfo(orderId: String): Observable<BaseResp<List<OrderInfo>>> {
        return userApi.orderInfo(orderId)
    }

    fun thirdBind(
        thirdPartyId: String,
        username: String,
        headImg: String,
        type: String
    ): Observable<BaseResp<Any>> {
        return userApi.thirdBind(thirdPartyId, username, headImg, type)
    }

    fun sendCode(mobile: String): Observable<BaseResp<Any>> {
        return userApi.sendCode(mobile)
    }

    fun bindMobile(mobile: String, code: String): Observable<BaseResp<Any>> {
        return userApi.bindMobile(mobile, code)
    }

    fun updateUserSetting(autoDownload: String): Observable<BaseResp<Any>> {
        // Only the autoDownload setting is sent. The API's other two setting parameters are passed
        // as null.
        return userApi.updateUserSetting(autoDownload, null, null)
    }

    fun deleteBabyPhoto(facePhotoIds: Array<String>): Observable<BaseResp<Any>> {
        return userApi.deleteBabyPhoto(facePhotoIds)
    }

    fun updateBabyPhotoTime(
        facePhotoIds: Array<String>,
        newTime: String
    ): Observable<BaseResp<Any>> {
        return userApi.updateBabyPhotoTime(facePhotoIds, newTime)
    }

    fun addShareBabyPhoto(
        babyPhotoIds: String,
        babyClientId: String
    ): Observable<BaseResp<ShareBabyPhoto>> {
        return userApi.addShareBabyPhoto(babyPhotoIds, babyClientId)
    }

    fun changeHeadImg(headImgUrl: String): Observable<BaseResp<Any>> {
        return userApi.changeHeadImg(headImgUrl)
    }
}
