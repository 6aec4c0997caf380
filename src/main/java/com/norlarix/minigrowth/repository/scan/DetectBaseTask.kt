/*
 * Base for detection tasks. It wraps the subclass's onProcess with face recognizer setup and
 * teardown. It also provides helpers that turn MediaStore rows into ImageEntry values, filter
 * those entries, and write face avatars. The constructor loads the global filter rules once;
 * addLocalGlobalFilterRule appends to both the database and that in-memory list, so filterGlobal
 * sees new rules within the same task. babyDetectors starts empty here, and filterDetector reads
 * whatever it holds.
 */
package com.norlarix.minigrowth.repository.scan

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.provider.MediaStore
import android.util.Log
import com.norlarix.minigrowth.repository.filter.ScanFilter
import com.norlarix.minigrowth.repository.model.ImageEntry
import com.norlarix.minigrowth.repository.data.AppDatabase
import com.norlarix.minigrowth.repository.data.FaceDao
import com.norlarix.minigrowth.repository.data.LocalFilterRule
import com.norlarix.minigrowth.repository.data.PhotoDao
import com.norlarix.minigrowth.repository.face.FaceInfo
import com.norlarix.minigrowth.repository.face.FaceRecognizer
import com.norlarix.minigrowth.repository.RepositoryManager
import com.norlarix.minigrowth.repository.service.BabyDetector
import com.norlarix.minigrowth.repository.utils.BitmapUtils
import java.io.File
import java.io.FileOutputStream

abstract class DetectBaseTask(val context: Context) : BaseTask() {
    
    protected val faceDao: FaceDao
    protected val photoDao: PhotoDao
    private val globalFilterRules: MutableList<LocalFilterRule>
    protected val babyDetectors: MutableList<BabyDetector>

    init {
        val appDatabase = AppDatabase.getInstance(context)
        photoDao = appDatabase.photoDao
        faceDao = appDatabase.faceDao

        // Loaded once per task, so rules stored later by other task instances are not seen by this
        // one.
        globalFilterRules = photoDao.getOrphanLocalFilterRules().toMutableList()

        babyDetectors = ArrayList()
    }

    override fun doTask() {
        // CODE_SUCCESS means success. On failure it activates once and retries; a second failure
        // is only logged, and onProcess still runs.
        if (FaceRecognizer.init(context) != FaceRecognizer.CODE_SUCCESS) {
            FaceRecognizer.active(context)
            if (FaceRecognizer.init(context) != FaceRecognizer.CODE_SUCCESS) {
                Log.d("ScanService", "FaceRecognizer init failed.")
            }
        }
        // The recognizer is released even when onProcess throws.
        try {
            onProcess()
        } finally {
            FaceRecognizer.destroy()
        }
    }

    abstract fun onProcess()

    /**
     * Returns null when the file named in the DATA column is missing on disk, so callers can skip
     * rows whose image is gone.
     */
    protected fun imageEntryFromCursor(cursor: Cursor): ImageEntry? {
        val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
        var dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED))
        val width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH))
        val height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT))
        val file = File(path)
        if (file.exists()) {
            // 有部分的图片modified时间是秒数，转换为毫秒
            dateModified = if (dateModified < 10000000000L) dateModified * 1000 else dateModified
            return ImageEntry(path, dateModified, width, height)
        }
        return null
    }

    /**
     * True when any stored photo already carries this face's hash.
     */
    protected fun hasFaceInDB(faceInfo: FaceInfo): Boolean {
        return photoDao.getFacePhotoByFaceHash(faceInfo.id) != null
    }

    /**
     * Stores a TYPE_PATH_MODIFIED rule built from this image both in the database and in this
     * task's list, so later filterGlobal calls in the same task also check it.
     */
    protected fun addLocalGlobalFilterRule(imageEntry: ImageEntry) {
        val rule = LocalFilterRule(folder = null,
                extra = ScanFilter.generateRule(ScanFilter.TYPE_PATH_MODIFIED, imageEntry),
                type = ScanFilter.TYPE_PATH_MODIFIED)
        photoDao.insertLocalFilterRule(rule)
        globalFilterRules.add(rule)
    }

    protected fun filterGlobal(imageEntry: ImageEntry): Boolean {
        // A return of true means the image is skipped. Size is checked before any rule: 400x600 =
        // 240000 pixels is filtered, while 600x600 = 360000 pixels goes on to the rules.
        if (imageEntry.width * imageEntry.height < 500 * 500 || imageEntry.width * imageEntry.height > 5000 * 5000) {
            return true
        }
        var filtered = false
        // The loop stops at the first rule that verifies; with no rules, the result is false.
        for (rule in globalFilterRules) {
            filtered = ScanFilter.verify(rule, imageEntry)
            if (filtered) {
                break
            }
        }
        return filtered
    }

    /**
     * Keeps, in their original order, the detectors whose isFiltered is false for this image. The
     * list is empty when babyDetectors is empty.
     */
    protected fun filterDetector(imageEntry: ImageEntry): List<BabyDetector> {
        val matchedList: MutableList<BabyDetector> = ArrayList()
        for (tmpDetector in babyDetectors) {
            if (tmpDetector.isFiltered(imageEntry)) {
                continue
            }
            matchedList.add(tmpDetector)
        }
        return matchedList
    }

    /**
     * Crops the face rect from the original file and saves it as JPEG at quality 90 to
     * <babyId>.JPG in the app-private avatar directory, replacing any earlier file of that name.
     * The use block closes the stream even if compress throws.
     */
    protected fun createBabyAvatar(imageEntry: ImageEntry, faceInfo: FaceInfo, babyId: String): File {
        val croppedAvatar = BitmapUtils.cropFile(imageEntry.path, faceInfo.rect)
        val avatarPath = RepositoryManager.context.getDir("avatar", Context.MODE_PRIVATE)
        val avatarFile = File(avatarPath, "$babyId.JPG")
        FileOutputStream(avatarFile).use {
            croppedAvatar.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        return avatarFile
    }
}
