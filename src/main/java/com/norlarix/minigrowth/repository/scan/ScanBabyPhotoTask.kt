/*
 * Scans recent gallery images for faces of the babies returned by queryHasSync, with one detector
 * per baby. Each entry that passes filterGlobal and has at least one applicable detector has its
 * faces read. Each face is offered to those detectors. A match broadcasts a photo event carrying
 * the baby id and launches the upload service. Afterwards every applicable detector is told the
 * photo was processed.
 */
package com.norlarix.minigrowth.repository.scan

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.util.Log
import com.norlarix.minigrowth.repository.BroadcastManager
import com.norlarix.minigrowth.repository.data.AppDatabase
import com.norlarix.minigrowth.repository.face.FaceRecognizer
import com.norlarix.minigrowth.repository.service.BabyDetector
import com.norlarix.minigrowth.repository.service.UploadService

class ScanBabyPhotoTask(context: Context) : ScanBaseTask(context) {

    /**
     * Loaded once when the task is built, so babies added during the run get no detector.
     */
    private val babies = AppDatabase.getInstance(context).babyDao.queryHasSync()

    override fun onProcess(cursor: Cursor) {
        // With no babies there would be no detectors, so the scan ends before reading any row.
        if (babies.isEmpty()) {
            return
        }
        Log.d("ScanService", "ScanBabyPhotoTask start")
        for (baby in babies) {
            babyDetectors.add(BabyDetector(faceDao, photoDao, baby))
        }
        while (running && cursor.moveToNext()) {
            val entry = imageEntryFromCursor(cursor)
            entry ?: continue
            if (filterGlobal(entry)) {
                continue
            }
            // Only the detectors filterDetector keeps for this entry take part; when none are
            // kept, the photo is skipped without reading its faces.
            val process = filterDetector(entry)
            if (process.isEmpty()) {
                continue
            }
            Log.d("ScanService", "ScanBabyPhotoTask current process = ${entry.path}")
            val photoInfo = FaceRecognizer.readPhoto(entry.path)
            // A photo without faces is handed to addLocalGlobalFilterRule instead of being
            // matched.
            if (photoInfo.faces.isEmpty()) {
                addLocalGlobalFilterRule(entry)
                continue
            }
            face@ for (faceInfo in photoInfo.faces) {
                if (!running) {
                    break
                }
                // Detectors are tried in list order and the first match moves on to the next face,
                // so each face is credited to at most one baby; two matched faces send two events.
                for (babyDetector in process) {
                    if (babyDetector.matchFace(entry, faceInfo, photoInfo)) {
                        sendPhotoChangeEvent(babyDetector)
                        continue@face
                    }
                }
            }
            // Every applicable detector is notified, whether or not it matched a face in this
            // photo.
            for (babyDetector in process) {
                babyDetector.onPhotoProcessed(entry)
            }
        }
        Log.d("ScanService", "ScanBabyPhotoTask end")
    }

    private fun sendPhotoChangeEvent(babyDetector: BabyDetector) {
        val intent = Intent(BroadcastManager.ACTION_PHOTO_ADD)
        intent.putExtra(BroadcastManager.EXTRA_BABY_ID, babyDetector.baby.id)
        context.sendBroadcast(intent)
        UploadService.LAUNCHER.launch()
    }
}
