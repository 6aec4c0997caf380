/*
 * Scans recent gallery images to assign faces to known babies and to create new babies from
 * unknown baby faces. It first collects every entry that passes filterGlobal. It then processes
 * each one in turn: it broadcasts progress, rebuilds detectors from the database and matches each
 * face. Unmatched young faces either start a new baby or wait in undetected. Creating a baby
 * retries the waiting faces and replays kept photos to the new detector.
 */
package com.norlarix.minigrowth.repository.scan

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.util.Log
import com.norlarix.minigrowth.repository.BroadcastManager
import com.norlarix.minigrowth.repository.model.ImageEntry
import com.norlarix.minigrowth.repository.data.AppDatabase
import com.norlarix.minigrowth.repository.data.Baby
import com.norlarix.minigrowth.repository.data.IDGenerator
import com.norlarix.minigrowth.repository.face.FaceInfo
import com.norlarix.minigrowth.repository.face.FaceRecognizer
import com.norlarix.minigrowth.repository.face.PhotoInfo
import com.norlarix.minigrowth.repository.service.BabyDetector
import com.norlarix.minigrowth.repository.service.UploadService

class ScanNewBabyTask(context: Context) : ScanBaseTask(context) {

    private val babyDao = AppDatabase.getInstance(context).babyDao
    /**
     * Unmatched faces that did not start a baby, kept across all photos of this run so a baby
     * created later can still claim them.
     */
    private val undetected = ArrayList<UndetectedFace>()
    /**
     * Photos that still had a waiting face; each new baby's detector gets onPhotoProcessed for
     * them.
     */
    private val ignoredImageEntries = ArrayList<ImageEntry>()

    override fun onProcess(cursor: Cursor) {
        Log.d("ScanService", "ScanNewBabyTask start")
        val entries = ArrayList<ImageEntry>()
        while (running && cursor.moveToNext()) {
            val entry = imageEntryFromCursor(cursor)
            entry ?: continue
            if (filterGlobal(entry)) {
                continue
            }
            entries.add(entry)
        }
        var i = 0
        for (entry in entries) {
            // i is incremented inside the log template, so progress is 1-based: with 5 entries the
            // first photo broadcasts progress 1 and max 5.
            Log.d("ScanService", "ScanNewBabyTask current process = ${++i}/${entries.size}, ${entry.path}")
            val localIntent = Intent(BroadcastManager.ACTION_SCAN_PROGRESS)
            localIntent.putExtra("progress", i)
            localIntent.putExtra("max", entries.size)
            context.sendBroadcast(localIntent)
            val photoInfo = FaceRecognizer.readPhoto(entry.path)
            if (photoInfo.faces.isEmpty()) {
                addLocalGlobalFilterRule(entry)
                continue
            }
            // Reloaded per photo so babies inserted by createNewBaby for earlier photos get
            // detectors here.
            val babies = babyDao.queryAll()
            babyDetectors.clear()
            for (baby in babies) {
                babyDetectors.add(BabyDetector(faceDao, photoDao, baby))
            }
            // process is fixed before the face loop, so a baby created from one face is not among
            // the detectors tried for later faces of the same photo.
            val process = filterDetector(entry)
            face@ for (faceInfo in photoInfo.faces) {
                // A stopped scan leaves this photo and the rest unfiltered for the next scan.
                if (!running) {
                    return
                }
                var find = false
                // Every detector is tried without stopping at a match, so one face can match and
                // broadcast for several babies.
                for (babyDetector in process) {
                    if (babyDetector.matchFace(entry, faceInfo, photoInfo)) {
                        sendPhotoChangeEvent(babyDetector)
                        find = true
                    }
                }
                // A face starts a baby or waits only if no detector matched, its age is at most
                // FaceRecognizer.MAX_AGE and hasFaceInDB is false.
                if (!find && faceInfo.age <= FaceRecognizer.MAX_AGE && !hasFaceInDB(faceInfo)) {
                    if (faceInfo.isBaby) {
                        createNewBaby(entry, faceInfo, photoInfo)
                        continue@face
                    }
                    undetected.add(UndetectedFace(entry, faceInfo, photoInfo))
                }
            }
            // noFail means no face of this photo is waiting in undetected; then the photo gets the
            // global filter rule and is kept out of the detectors and ignoredImageEntries.
            var noFail = true
            for (undetectedFace in undetected) {
                if (undetectedFace.imageEntry == entry) {
                    noFail = false
                    break
                }
            }
            if (noFail) {
                addLocalGlobalFilterRule(entry)
                continue
            }
            for (babyDetector in process) {
                babyDetector.onPhotoProcessed(entry)
            }
            ignoredImageEntries.add(entry)
        }
        Log.d("ScanService", "ScanNewBabyTask end")
    }

    /**
     * Inserts a baby whose avatar comes from this face and seeds its detector with the face. It
     * then offers the detector each waiting face from other photos and each kept photo, and
     * finally broadcasts the baby addition.
     */
    private fun createNewBaby(entry: ImageEntry, faceInfo: FaceInfo, photoInfo: PhotoInfo) {
        val babyId = IDGenerator.generateBabyId()
        val avatar = createBabyAvatar(entry, faceInfo, babyId)
        val baby = Baby(babyId, photoFilePath = avatar.absolutePath)
        babyDao.insert(baby)
        val babyDetector = BabyDetector(faceDao, photoDao, baby)
        babyDetectors.add(babyDetector)
        babyDetector.addFace(faceInfo, entry, photoInfo)
        // A copy is iterated because removeUndetected changes the field during the loop; the local
        // name shadows the field.
        val undetected = undetected.toList()
        for (undetectedFace in undetected) {
            if (entry == undetectedFace.imageEntry) {
                continue
            }
            if (babyDetector.matchFace(
                    undetectedFace.imageEntry,
                    undetectedFace.faceInfo,
                    undetectedFace.photoInfo
                )
            ) {
                removeUndetected(undetectedFace)
                sendPhotoChangeEvent(babyDetector)
            }
        }
        for (imageEntry in ignoredImageEntries) {
            babyDetector.onPhotoProcessed(imageEntry)
        }
        sendBabyChangeEvent()
    }

    /**
     * The global filter rule is added only when the photo's last waiting face is claimed: with
     * faces A and B waiting from one photo, claiming A adds nothing and claiming B adds the rule.
     */
    private fun removeUndetected(undetectedFace: UndetectedFace) {
        undetected.remove(undetectedFace)
        var noFind = true
        for (item in undetected) {
            if (item.imageEntry == undetectedFace.imageEntry) {
                noFind = false
                break
            }
        }
        if (noFind) {
            addLocalGlobalFilterRule(undetectedFace.imageEntry)
        }
    }

    private fun sendBabyChangeEvent() {
        val intent = Intent(BroadcastManager.ACTION_BABY_ADD)
        context.sendBroadcast(intent)
    }

    private fun sendPhotoChangeEvent(babyDetector: BabyDetector) {
        val intent = Intent(BroadcastManager.ACTION_PHOTO_ADD)
        intent.putExtra(BroadcastManager.EXTRA_BABY_ID, babyDetector.baby.id)
        context.sendBroadcast(intent)
        UploadService.LAUNCHER.launch()
    }

    /**
     * Holds what matchFace needs so a waiting face can be retried against babies created later.
     */
    private class UndetectedFace(
        val imageEntry: ImageEntry,
        val faceInfo: FaceInfo,
        val photoInfo: PhotoInfo
    )
}
