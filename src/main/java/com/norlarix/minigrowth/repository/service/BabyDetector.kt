/*
 * isFiltered checks a photo against the stored rules and the rules added locally; matchFace and
 * addFace store FacePhoto rows built by facePhoto; onPhotoProcessed adds a rule so that later
 * isFiltered calls return true for that photo. The lists are this detector's own copies, so
 * another detector for the same baby sees new faces or rules only through the database.
 */
package com.norlarix.minigrowth.repository.service

import com.norlarix.minigrowth.repository.data.Baby
import com.norlarix.minigrowth.repository.data.FaceDao
import com.norlarix.minigrowth.repository.data.FacePhoto
import com.norlarix.minigrowth.repository.data.IDGenerator
import com.norlarix.minigrowth.repository.data.LocalFilterRule
import com.norlarix.minigrowth.repository.data.PhotoDao
import com.norlarix.minigrowth.repository.data.StandardFace
import com.norlarix.minigrowth.repository.face.FaceInfo
import com.norlarix.minigrowth.repository.face.FaceRecognizer
import com.norlarix.minigrowth.repository.face.PhotoInfo
import com.norlarix.minigrowth.repository.filter.ScanFilter
import com.norlarix.minigrowth.repository.model.ImageEntry

/**
 * Decides, for one baby, which faces of the scanned photos are this baby's. The baby's stored
 * faces and filter rules are read once, when the detector is made, and kept up to date as it adds
 * to them.
 */
class BabyDetector(private val faceDao: FaceDao, private val photoDao: PhotoDao, val baby: Baby) {

    /**
     * A mutable copy, so faces that addFace adds are compared at once by later matchFace calls
     * without reading the database again.
     */
    private val standardFaces = faceDao.queryByBabyId(baby.id).toMutableList()
    private val localFilterRules = photoDao.getLocalFilterRulesByBabyId(baby.id).toMutableList()
    /**
     * Read once and never changed here; unlike the local rules, nothing in this class adds to it.
     */
    private val filterRules = photoDao.getFilterRulesByBabyId(baby.id)

    /**
     * True when this baby has already been given the photo.
     */
    fun isFiltered(imageEntry: ImageEntry): Boolean {
        // The local rules are checked first; a matching rule in either list returns true.
        return localFilterRules.any { ScanFilter.verify(it, imageEntry) } ||
                filterRules.any { ScanFilter.verify(it, imageEntry) }
    }

    /**
     * A face is this baby's when one of the baby's faces scores at least MINIMUM_SCORE against it;
     * the photo is then stored for the baby with the best score.
     */
    fun matchFace(imageEntry: ImageEntry, faceInfo: FaceInfo, photoInfo: PhotoInfo): Boolean {
        var bestFace: StandardFace? = null
        var bestScore = 0f
        for (face in standardFaces) {
            val score = FaceRecognizer.compareFace(face.faceFeature, faceInfo)
            // Strictly greater, so on a tie the earlier face stays, and a score of 0 or less never
            // picks a face. For example, scores 0.4, 0.7, 0.7 keep the second face at 0.7.
            if (score > bestScore) {
                bestScore = score
                bestFace = face
            }
        }
        // An empty list of reference faces also gives false, and nothing is written then.
        if (bestFace == null || bestScore < FaceRecognizer.MINIMUM_SCORE) {
            return false
        }
        photoDao.insertFacePhoto(facePhoto(imageEntry, faceInfo, bestFace.id, bestScore))
        return true
    }

    /**
     * Makes the face one of the baby's own faces, and stores its photo.
     */
    fun addFace(faceInfo: FaceInfo, imageEntry: ImageEntry, photoInfo: PhotoInfo) {
        // faceHash is the feature's MD5 from FaceInfo, the path and date come from the image, and
        // faceCount is how many faces the photo holds.
        val face = StandardFace(
            IDGenerator.generateFaceId(),
            baby.id,
            faceInfo.featureData,
            faceInfo.id,
            imageEntry.path,
            imageEntry.modified,
            faceInfo.rect,
            faceInfo.orient,
            photoInfo.faces.size
        )
        // Written to the database before the list, so an insert that throws leaves the in-memory
        // list unchanged.
        faceDao.insert(face)
        standardFaces.add(face)
        photoDao.insertFacePhoto(facePhoto(imageEntry, faceInfo, face.id, 1f))
    }

    /**
     * Records that this baby has been given the photo, so isFiltered skips it from now on.
     */
    fun onPhotoProcessed(imageEntry: ImageEntry) {
        val rule = LocalFilterRule(
            folder = baby.id,
            extra = ScanFilter.generateRule(ScanFilter.TYPE_PATH_MODIFIED, imageEntry),
            type = ScanFilter.TYPE_PATH_MODIFIED
        )
        photoDao.insertLocalFilterRule(rule)
        localFilterRules.add(rule)
    }

    private fun facePhoto(imageEntry: ImageEntry, faceInfo: FaceInfo, faceId: String, score: Float): FacePhoto {
        // photoHash reads the image's lazy hash, so the file's content is read here if it was not
        // read before.
        return FacePhoto(
            IDGenerator.generatePhotoId(),
            baby.id,
            standardFaceId = faceId,
            localPath = imageEntry.path,
            photoHash = imageEntry.hash,
            fileDate = imageEntry.modified,
            orderDate = imageEntry.modified,
            compareSore = score,
            faceRect = faceInfo.rect,
            faceHash = faceInfo.id,
            width = imageEntry.width,
            height = imageEntry.height
        )
    }
}
