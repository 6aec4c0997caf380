/*
 * Keeps the local baby, face and photo tables in step with the server through one shared
 * repository object. Methods that only read go straight to the DAOs. Methods that change babies
 * locally then send a broadcast intent so listeners can reload. Methods that call the server
 * return an Observable whose doOnNext writes to the local tables only when the response reports
 * success, so nothing local changes until the caller subscribes. The one exception is
 * uploadBabyFace, which subscribes by itself.
 */
package com.norlarix.minigrowth.repository

import android.arch.lifecycle.LiveData
import android.content.Intent
import com.blankj.utilcode.util.EncodeUtils
import com.google.gson.Gson
import com.norlarix.base.network.BaseResp
import com.norlarix.base.rx.RxSchedulers
import com.norlarix.minigrowth.repository.cloud.api.ApiFactory
import com.norlarix.minigrowth.repository.cloud.api.BabyApi
import com.norlarix.minigrowth.repository.cloud.api.BabyInfo
import com.norlarix.minigrowth.repository.cloud.api.FaceInfo
import com.norlarix.minigrowth.repository.data.AppDatabase
import com.norlarix.minigrowth.repository.data.Baby
import com.norlarix.minigrowth.repository.data.BabyDao
import com.norlarix.minigrowth.repository.data.BabyIgnore
import com.norlarix.minigrowth.repository.data.BabyOverview
import com.norlarix.minigrowth.repository.data.FaceDao
import com.norlarix.minigrowth.repository.data.IDGenerator
import com.norlarix.minigrowth.repository.data.PhotoDao
import com.norlarix.minigrowth.repository.livedata.BabyOverviewLiveData
import com.norlarix.minigrowth.repository.livedata.SelectedBabyOverviewLiveData
import com.norlarix.minigrowth.repository.service.ScanService
import com.norlarix.minigrowth.repository.service.SyncService
import com.norlarix.minigrowth.repository.service.UploadService
import io.reactivex.Observable

class BabyRepository private constructor(database: AppDatabase) {

    val babyDao: BabyDao = database.babyDao
    val faceDao: FaceDao = database.faceDao
    val photoDao: PhotoDao = database.photoDao

    companion object {
        private var instance: BabyRepository? = null

        fun getInstance(): BabyRepository {
            // The first call builds the repository from RepositoryManager.context, so that context
            // has to be set before then; every later call returns the stored object.
            return instance ?: synchronized(this) {
                instance ?: BabyRepository(AppDatabase.getInstance(RepositoryManager.context))
                    .also { instance = it }
            }
        }
    }

    /**
     * The API client is built on the first server call, not when the repository is created.
     */
    private val babyApi: BabyApi by lazy {
        ApiFactory.createBabyApi()
    }

    /**
     * This returns the same rows as queryHasSync: only babies that are marked synced.
     */
    fun queryAllBaby(): List<Baby> = babyDao.queryHasSync()

    fun queryBabyById(babyId: String): Baby? = babyDao.queryBabyById(babyId)

    fun queryHasSync(): List<Baby> = babyDao.queryHasSync()

    fun observeAllBaby(): LiveData<List<Baby>> = babyDao.observeHasSync()

    fun observeBabyById(babyId: String): LiveData<Baby?> = babyDao.observeBabyById(babyId)

    /**
     * Counts photos for babies that are not synced yet. The selected variant below does the same
     * for synced babies.
     */
    fun queryBabyOverview(): List<BabyOverview> {
        return babyDao.queryNotSync().map {
            BabyOverview(it, photoDao.countFacePhotosByBabyId(it.id))
        }
    }

    fun querySelectedBabyOverview(): List<BabyOverview> {
        return babyDao.queryHasSync().map {
            BabyOverview(it, photoDao.countFacePhotosByBabyId(it.id))
        }
    }

    /**
     * Each call returns a new LiveData object built on the application context.
     */
    fun observeBabyOverview(): LiveData<List<BabyOverview>> =
        BabyOverviewLiveData(RepositoryManager.context)

    fun observeSelectedBabyOverview(): LiveData<List<BabyOverview>> =
        SelectedBabyOverviewLiveData(RepositoryManager.context)

    fun saveBaby(baby: Baby) {
        babyDao.updateBaby(baby)
    }

    /**
     * One broadcast is sent after all rows are updated, and it is also sent for an empty list.
     */
    fun updateBabySynced(babies: List<Baby>) {
        babies.forEach {
            babyDao.updateSynced(it.id)
        }
        sendBabyChange(BroadcastManager.ACTION_BABY_UPDATE)
    }

    /**
     * The first baby in the list is kept and marked synced, and every other baby is folded into
     * it. For [A, B, C], A is marked synced; B and C are deleted, and their face photos and faces
     * are moved to A. An empty list returns early and sends no broadcast.
     */
    fun mergeBabies(babies: List<Baby>) {
        if (babies.isEmpty()) return
        babies.forEachIndexed { index, baby ->
            if (index == 0) {
                babyDao.updateSynced(baby.id)
            } else {
                babyDao.deleteById(baby.id)
                photoDao.moveFacePhotosToBaby(baby.id, babies[0].id)
                faceDao.updateBabyId(baby.id, babies[0].id)
            }
        }
        sendBabyChange(BroadcastManager.ACTION_BABY_UPDATE)
    }

    fun updateBabySyncedById(babyId: String) {
        babyDao.updateSynced(babyId)
        sendBabyChange(BroadcastManager.ACTION_BABY_UPDATE)
    }

    /**
     * The intent carries only the action, so receivers have to query the repository again to see
     * what changed.
     */
    private fun sendBabyChange(action: String) {
        RepositoryManager.context.sendBroadcast(Intent(action))
    }

    /**
     * Builds one request entry per baby from all faces stored for that baby. Each face box is
     * flattened to a string, the feature bytes are Base64-encoded, and the index and quality are
     * sent as text. Faces are marked synced only after a successful response.
     */
    fun addBaby(babies: List<Baby>): Observable<BaseResp<Any>> {
        val reqData = babies.mapTo(ArrayList<BabyInfo>()) {
            val faceData = ArrayList<FaceInfo>()
            BabyInfo(it.id, faceData).apply {
                faceDao.queryByBabyId(it.id).forEach { face ->
                    faceData.add(
                        FaceInfo(
                            babyId = it.id,
                            faceId = face.id,
                            box = face.faceBox.flattenToString(),
                            index = face.faceIndex.toString(),
                            feature = EncodeUtils.base64Encode2String(face.faceFeature),
                            quality = face.quality.toString()
                        )
                    )
                }
            }
        }
        return babyApi
            .uploadBabyInfo(Gson().toJson(reqData))
            .doOnNext { resp ->
                if (resp.isSuccess()) {
                    babies.forEach {
                        faceDao.updateSyncedByBabyId(it.id)
                    }
                }
            }
    }

    /**
     * This clears four tables through babyDao and sends no broadcast; the services it stops are
     * not restarted here.
     */
    fun clearDatabase() {
        // Scan, upload and sync services are stopped before the tables are cleared.
        ScanService.stopScan(RepositoryManager.context)
        UploadService.stop()
        SyncService.stopSync()
        babyDao.clearBabyTable()
        babyDao.clearLocalFilterRule()
        babyDao.clearFacePhotoTable()
        babyDao.clearStandardFaceTable()
    }

    fun completeBabyInfo(
            babyId: String,
            babyName: String,
            sex: String,
            birthday: String,
            profilePhoto: String?
    ): Observable<BaseResp<Any>> {
        return babyApi.completeBabyInfo(babyId, babyName, sex, birthday, profilePhoto)
    }

    /**
     * Replaces all local data with the given server list: the tables are cleared first, then each
     * baby is inserted with its faces. A null babyFace list counts as no faces.
     */
    fun switchBabyData(babyInfoList: List<BabyInfo>) {
        clearDatabase()
        for (babyInfo in babyInfoList) {
            val baby = babyInfo.toBaby()
            babyDao.insert(baby)
            for (babyFace in babyInfo.babyFace.orEmpty()) {
                val standardFace = babyFace.toStandardFace(baby)
                faceDao.insert(standardFace)
            }
        }
    }

    /**
     * Local rows are removed only after the server reports success. The baby, its face photos, its
     * faces and both kinds of filter rules are deleted, then a delete broadcast is sent.
     */
    fun deleteBaby(babyId: String): Observable<BaseResp<Any>> {
        return babyApi
            .deleteBaby(babyId)
            .doOnNext { resp ->
                if (resp.isSuccess()) {
                    babyDao.deleteById(babyId)
                    photoDao.deleteFacePhotosByBabyId(babyId)
                    faceDao.deleteByBabyId(babyId)
                    photoDao.deleteFilterRulesByBabyId(babyId)
                    photoDao.deleteLocalFilterRulesByBabyId(babyId)
                    sendBabyChange(BroadcastManager.ACTION_BABY_DELETE)
                }
            }
    }

    fun ignoreBaby(baby : Baby, ignore : Baby) {
        // Stores the pair with baby as the owner and ignore as the baby to skip.
        babyDao.insertIgnore(BabyIgnore(babyId = baby.id, ignoreBabyId = ignore.id))
    }

    /**
     * 查询与新宝宝匹配的宝宝
     */
    fun queryMatchingBaby(old : Baby) : Baby? {
        return babyDao.queryNewBaby(old.id)
    }

    /**
     * 匹配到宝宝，进行合并
     */
    fun mergeBaby(old : Baby, new : Baby) {
        // The new baby's photos and faces are moved to the old id before the new row is deleted.
        photoDao.moveFacePhotosToBaby(new.id, old.id)
        faceDao.updateBabyId(new.id, old.id)
        babyDao.deleteById(new.id)
        // The old baby takes the new one's avatar only if it has none, and only then are the
        // changes saved and a sync started.
        if (old.avatar == null) {
            old.avatar = new.avatar
            babyDao.updateBaby(old)
            SyncService.startSync()
        }
        UploadService.restartUpload()
        sendBabyChange(BroadcastManager.ACTION_BABY_DELETE)

        // Faces moved here still need uploading, so the face upload runs last.
        uploadBabyFace()
    }

    /**
     * 上传宝宝人脸
     */
    fun uploadBabyFace() {
        // Only faces not yet synced that belong to synced babies go into the request.
        val babyIds = babyDao.queryHasSync().map { it.id }
        val reqData = faceDao.queryNotSyncByBabyIds(babyIds)
            .mapTo(ArrayList()) {
                FaceInfo(
                    babyId = it.babyId,
                    faceId = it.id,
                    box = it.faceBox.flattenToString(),
                    index = it.faceIndex.toString(),
                    feature = EncodeUtils.base64Encode2String(it.faceFeature),
                    quality = it.quality.toString()
                )
            }
        if (reqData.isNotEmpty()) {
            // This is subscribed here, so the caller gets no result. Photos are marked synced only
            // when the server reports success; a failed request leaves them for the next upload.
            babyApi
                .uploadBabyFace(Gson().toJson(reqData))
                .compose(RxSchedulers.ioToMain())
                .doOnNext { resp ->
                    if (resp.isSuccess()) {
                        // Faces are marked synced by baby id, across every synced baby in babyIds,
                        // not only the faces listed in the request.
                        babyIds.forEach {
                            faceDao.updateSyncedByBabyId(it)
                        }
                    }
                }
                .subscribe({}, {})
        }
    }

    /**
     * 新建小档案
     * 先生成宝宝数据，同步到服务器
     */
    fun createAlbum(gender: String, birthday: String): Observable<BaseResp<Any>> {
        // The new baby starts as synced under a default name. It is inserted locally only after
        // the server accepts it, so a failed upload leaves no local row.
        val baby = Baby(
            id = IDGenerator.generateBabyId(),
            name = "宝宝",
            gender = gender,
            birthday = birthday,
            hasSync = true
        )
        // The request carries only the basic details; no faces are sent.
        val reqData = BabyInfo(baby.id, babyName = baby.name, birthday = baby.birthday, babySex = baby.gender)

        return babyApi.uploadBabyInfo(
            Gson().toJson(listOf(reqData))
        ).doOnNext { resp ->
            if (resp.isSuccess()) {
                babyDao.insert(baby)
            }
        }
    }
}

/** The repository as the photo screens call it. */
val BabyRepository.Companion.instance: BabyRepository
    get() = BabyRepository.getInstance()
