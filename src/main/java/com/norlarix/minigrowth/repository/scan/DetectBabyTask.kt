/*
 * Decides which baby a single photo belongs to and broadcasts the outcome. onProcess fails unless
 * the file exists and holds exactly one valid face. It then looks for a stored photo with the same
 * face hash, next tries each baby from queryNotSync through a BabyDetector, and otherwise creates
 * a new baby. Each return path sends one broadcast under ACTION_DETECT_BABY_RESULT.
 */
package com.norlarix.minigrowth.repository.scan

import android.content.Context
import android.content.Intent
import com.norlarix.minigrowth.repository.model.ImageEntry
import com.norlarix.minigrowth.repository.data.AppDatabase
import com.norlarix.minigrowth.repository.data.Baby
import com.norlarix.minigrowth.repository.data.BabyDao
import com.norlarix.minigrowth.repository.data.IDGenerator
import com.norlarix.minigrowth.repository.face.FaceInfo
import com.norlarix.minigrowth.repository.face.FaceRecognizer
import com.norlarix.minigrowth.repository.face.PhotoInfo
import com.norlarix.minigrowth.repository.service.BabyDetector
import java.io.File

class DetectBabyTask(context: Context, val path: String) : DetectBaseTask(context) {

    companion object {
        const val ACTION_DETECT_BABY_RESULT = "com.norlarix.minigrowth.repository.ACTION_DETECT_BABY_RESULT"
        const val EXTRA_DETECT_BABY_RESULT = "detect_baby_result"
        const val EXTRA_DETECT_BABY_ID = "detect_baby_id"
        const val EXTRA_DETECT_BABY_PATH = "detect_baby_path"
        /**
         * Values carried in EXTRA_DETECT_BABY_RESULT.
         */
        const val RESULT_SUCCESS = 1
        const val RESULT_FAIL = 2
        const val RESULT_EXISTS = 3
    }

    private val babyDao: BabyDao = AppDatabase.getInstance(context).babyDao

    override fun onProcess() {
        val file = File(path)
        if (!file.exists()) {
            sendFailResult()
            return
        }

        val photoInfo = FaceRecognizer.readPhoto(path)
        // A photo with no face, or with two or more faces, is rejected.
        if (photoInfo.faces.size != 1) {
            sendFailResult()
            return
        }

        val faceInfo = photoInfo.faces[0]
        if (!faceInfo.isValid) {
            sendFailResult()
            return
        }

        val imageEntry = ImageEntry(path, file.lastModified(), photoInfo.width, photoInfo.height)

        // A stored photo with this face hash ties the face to a known baby. That baby gets this
        // face as its avatar only if it has none yet.
        val photo = photoDao.getFacePhotoByFaceHash(faceInfo.id)
        if (photo != null) {
            val baby = babyDao.queryBabyById(photo.babyId)
            // If the stored photo's baby no longer exists, control falls through to the matching
            // loop below.
            if (baby != null) {
                if (baby.hasAvatar) {
                    sendExistsResult()
                    return
                }
                val avatar = createBabyAvatar(imageEntry, faceInfo, baby.id)
                // The avatar file is named after the baby id, so any earlier file of that name is
                // overwritten.
                baby.avatarPath = avatar.absolutePath
                babyDao.updateBaby(baby)
                sendSuccessResult(baby)
                return
            }
        }

        // Babies are tried in the order queryNotSync returns them. The first detector that matches
        // gets the avatar, and later babies are not checked.
        babyDao.queryNotSync().forEach {
            val detector = BabyDetector(faceDao, photoDao, it)
            if (detector.matchFace(imageEntry, faceInfo, photoInfo)) {
                val avatar = createBabyAvatar(imageEntry, faceInfo, it.id)
                it.avatarPath = avatar.absolutePath
                babyDao.updateBaby(it)
                sendSuccessResult(it)
                return
            }
        }

        // The face is neither stored nor matched, so a new baby is created with it.
        val baby = createNewBaby(imageEntry, faceInfo, photoInfo)
        sendSuccessResult(baby)
    }

    /**
     * Every result carries the photo's path; only the success result carries a baby id.
     */
    private fun sendSuccessResult(baby: Baby) {
        context.sendBroadcast(Intent(ACTION_DETECT_BABY_RESULT).apply {
            putExtra(EXTRA_DETECT_BABY_PATH, path)
            putExtra(EXTRA_DETECT_BABY_RESULT, RESULT_SUCCESS)
            putExtra(EXTRA_DETECT_BABY_ID, baby.id)
        })
    }

    private fun sendExistsResult() {
        context.sendBroadcast(Intent(ACTION_DETECT_BABY_RESULT).apply {
            putExtra(EXTRA_DETECT_BABY_PATH, path)
            putExtra(EXTRA_DETECT_BABY_RESULT, RESULT_EXISTS)
        })
    }

    private fun sendFailResult() {
        context.sendBroadcast(Intent(ACTION_DETECT_BABY_RESULT).apply {
            putExtra(EXTRA_DETECT_BABY_PATH, path)
            putExtra(EXTRA_DETECT_BABY_RESULT, RESULT_FAIL)
        })
    }

    /**
     * The avatar file is written before the row is inserted, so the stored avatarPath names a file
     * that exists. addFace then records this face under the new baby's detector.
     */
    private fun createNewBaby(imageEntry: ImageEntry, faceInfo: FaceInfo, photoInfo: PhotoInfo): Baby {
        val babyId = IDGenerator.generateBabyId()
        val avatar = createBabyAvatar(imageEntry, faceInfo, babyId)
        val baby = Baby(id = babyId, avatarPath = avatar.absolutePath)
        babyDao.insert(baby)
        val detector = BabyDetector(faceDao, photoDao, baby)
        detector.addFace(faceInfo, imageEntry, photoInfo)
        return baby
    }

}
