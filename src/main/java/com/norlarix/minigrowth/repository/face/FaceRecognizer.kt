/*
 * Wraps one shared face engine that turns image files into PhotoInfo records and scores stored
 * features against each other. Each PhotoInfo holds per-face boxes, pose angles, ages and feature
 * bytes. Callers activate the engine, then pair each init with a destroy; the two methods share a
 * reference count, so the first init starts the engine and the last destroy releases it. readPhoto
 * first checks the external cache directory for a saved PhotoInfo; on a miss it decodes the file
 * to NV21, runs detection, pose and age processing, extracts features and writes the result to the
 * cache. The compareFace overloads pass stored feature bytes back to the engine to get a
 * similarity score.
 */
package com.norlarix.minigrowth.repository.face

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import com.arcsoft.face.AgeInfo
import com.arcsoft.face.ErrorInfo
import com.arcsoft.face.Face3DAngle
import com.arcsoft.face.FaceEngine
import com.arcsoft.face.FaceFeature
import com.arcsoft.face.FaceSimilar
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileIOUtils
import com.norlarix.base.AppContext
import com.norlarix.minigrowth.repository.utils.BitmapUtils
import com.norlarix.minigrowth.repository.utils.Performance
import java.io.File
import kotlin.math.abs

object FaceRecognizer {

    const val CODE_SUCCESS = 1
    const val CODE_ACTIVE_FAIL = 101
    const val CODE_INIT_FAIL = 102
    private const val IMAGE_FORMAT = FaceEngine.CP_PAF_NV21
    private const val CACHE_SIZE = 4_194_304

    const val HIGH_SCORE = 0.85

    const val MINIMUM_SCORE = 0.5f

    const val MAX_AGE = 18

    private const val APP_ID = "YOUR_APP_ID"
    private const val APP_KEY = "YOUR_SDK_KEY"
    private var initCount = 0

    private val faceEngine = FaceEngine()

    /**
     * An engine that reports it is already activated also counts as success, so calling this again
     * after an earlier activation still returns CODE_SUCCESS.
     */
    fun active(context: Context): Int {
        val activeCode = faceEngine.active(context, APP_ID, APP_KEY)
        return if (activeCode == ErrorInfo.MOK || activeCode == ErrorInfo.MERR_ASF_ALREADY_ACTIVATED) {
            CODE_SUCCESS
        } else {
            CODE_ACTIVE_FAIL
        }
    }

    /**
     * Only a call that finds the count at zero or below starts the engine, and the count rises
     * only if that start succeeds, so a failed init needs no matching destroy. For example, two
     * successful inits leave the count at 2, and one destroy then leaves the engine running.
     */
    @Synchronized
    fun init(context: Context): Int {
        return if (initCount <= 0) {
            val initCode =
                faceEngine.init(
                    context,
                    FaceEngine.ASF_DETECT_MODE_IMAGE,
                    5,
                    16,
                    6,
                    FaceEngine.ASF_FACE_DETECT or FaceEngine.ASF_FACE_RECOGNITION or FaceEngine.ASF_AGE or
                            FaceEngine.ASF_GENDER or FaceEngine.ASF_FACE3DANGLE
                )
            if (initCode == ErrorInfo.MOK) {
                initCount += 1
                CODE_SUCCESS
            } else {
                CODE_INIT_FAIL
            }
        } else {
            initCount += 1
            CODE_SUCCESS
        }
    }

    @Synchronized
    fun destroy() {
        initCount -= 1
        if (initCount <= 0) {
            faceEngine.unInit()
        }
    }

    fun readPhoto(file: String): PhotoInfo {
        // The cache key is the MD5 hex of the path string, so a file replaced in place at the same
        // path keeps matching the same cache entry.
        val cacheFile = File(AppContext.getContext().externalCacheDir, EncryptUtils.encryptMD5ToString(file.toByteArray(Charsets.UTF_8)))
        if (cacheFile.exists()) {
            val cacheBytes = FileIOUtils.readFile2BytesByStream(cacheFile)
            val cached = PhotoInfo.fromBytes(cacheBytes)
            // An unreadable cache entry falls through to a fresh decode, whose result then
            // overwrites it.
            if (cached != null) {
                return cached
            }
        }
        val nv21 = file2NV21(file)
        // Only successful decodes are cached; an empty image yields a PhotoInfo built from the
        // path alone, and the next call tries to decode again.
        if (nv21.isNotEmpty()) {
            val photoInfo = extractPhotoInfo(file, nv21)
            FileIOUtils.writeFileFromBytesByStream(cacheFile, photoInfo.toBytes())
            return photoInfo
        }
        return PhotoInfo(file)
    }


    private fun extractPhotoInfo(path: String, nv21: NV21Image): PhotoInfo {
        val photoInfo = PhotoInfo(path, nv21.width, nv21.height)
        // Inside this block, faces and this refer to photoInfo.
        with(photoInfo) {
            val faceInfoList = ArrayList<com.arcsoft.face.FaceInfo>()
            Performance.measure("detectFaces") {
                faceEngine.detectFaces(nv21.data, nv21.width, nv21.height, IMAGE_FORMAT, faceInfoList)
            }
            // process has to run after detectFaces on the same list. getFace3DAngle and getAge
            // then read this call's results, indexed like faceInfoList.
            Performance.measure("face3D") {
                faceEngine.process(
                    nv21.data,
                    nv21.width,
                    nv21.height,
                    IMAGE_FORMAT,
                    faceInfoList,
                    FaceEngine.ASF_FACE3DANGLE or FaceEngine.ASF_AGE
                )
            }
            val faceAngle = ArrayList<Face3DAngle>()
            faceEngine.getFace3DAngle(faceAngle)

            val ageInfoList = ArrayList<AgeInfo>()
            faceEngine.getAge(ageInfoList)
            for (index in faceInfoList.indices) {
                val faceInfo = faceInfoList[index]

                val yawRate: Float
                val pitchRate: Float
                val rollRate: Float
                // If the engine returned fewer angle entries than faces, the missing pose is
                // stored as zero; a missing age falls back to 0 in the same way.
                if (index < faceAngle.size) {
                    val face3DAngle = faceAngle[index]
                    // roll offset that compensates the face orientation
                    val orientRate = when (faceInfo.orient) {
                        FaceEngine.ASF_OC_90 -> -90
                        FaceEngine.ASF_OC_180 -> -180
                        FaceEngine.ASF_OC_270 -> -270
                        else -> 0
                    }
                    pitchRate = face3DAngle.pitch
                    rollRate = face3DAngle.roll
                    yawRate = face3DAngle.yaw
                    if (abs(face3DAngle.pitch) < 20 && abs(face3DAngle.roll + orientRate) < 50 && abs(face3DAngle.yaw) < 20) {
                        // the pose check does not change the stored face
                    }
                } else {
                    pitchRate = 0f
                    rollRate = 0f
                    yawRate = 0f
                }

                val age = if (index < ageInfoList.size) {
                    ageInfoList[index].age
                } else {
                    0
                }
                val faceFeature = readFaceFeature(nv21, faceInfo)
                // A face whose feature extraction fails is dropped entirely, so photoInfo.faces
                // can hold fewer entries than were detected.
                if (faceFeature != null) {
                    faces.add(FaceInfo(
                        this,
                        Rect(faceInfo.rect),
                        faceInfo.orient,
                        true,
                        age,
                        pitchRate,
                        rollRate,
                        yawRate,
                        faceFeature.featureData
                    ))
                }
            }
        }
        return photoInfo
    }

    private fun bitmap2NV21(bitmap: Bitmap?): NV21Image {
        // A failed decode yields NV21Image.Empty, which readPhoto detects through isNotEmpty.
        if (bitmap == null) return NV21Image.Empty
        val nv21 = BitmapUtils.toNv21(bitmap, bitmap.width, bitmap.height)
        return NV21Image(nv21, bitmap.width, bitmap.height)
    }

    private fun file2NV21(file: String): NV21Image {
        val bitmap = decodeBitmap(file)
        return Performance.measure("bitmap2bgr24") {
            bitmap2NV21(bitmap)
        }
    }

    private fun decodeBitmap(file: String): Bitmap? {
        // Performance.measure returns its block's value, so timing each step leaves the result
        // unchanged; the bitmap from the second step sets the width and height of the NV21 data.
        val scaledBitmap = Performance.measure("decodeBitmap") {
            BitmapUtils.decodeSampled(file)
        }
        return Performance.measure("alignBitmap") {
            BitmapUtils.alignTo4x2(scaledBitmap)
        }
    }

    private fun readFaceFeature(
        nv21: NV21Image,
        faceInfo: com.arcsoft.face.FaceInfo
    ): FaceFeature? {
        val faceFeature = FaceFeature()
        val feat = Performance.measure("extractFaceFeature") {
            faceEngine.extractFaceFeature(
                nv21.data,
                nv21.width,
                nv21.height,
                IMAGE_FORMAT,
                faceInfo,
                faceFeature
            )
        }
        // Any code other than MOK yields null, which makes extractPhotoInfo skip the face.
        if (feat == ErrorInfo.MOK) {
            return faceFeature
        }
        return null
    }

    fun compareFace(left: FaceInfo, right: FaceInfo): Float {
        val feature1 = FaceFeature(left.featureData)
        val feature2 = FaceFeature(right.featureData)
        return compareFeatures(feature1, feature2)
    }

    fun compareFace(left: ByteArray, right: FaceInfo): Float {
        val feature1 = FaceFeature(left)
        val feature2 = FaceFeature(right.featureData)
        return compareFeatures(feature1, feature2)
    }

    /**
     * A failed comparison returns 0f, the same value as a total mismatch, so callers cannot tell
     * an engine error from a low score.
     */
    private fun compareFeatures(feature1: FaceFeature, feature2: FaceFeature): Float {
        val faceSimilar = FaceSimilar()
        val code = Performance.measure("compareFaceFeature") {
            faceEngine.compareFaceFeature(feature1, feature2, faceSimilar)
        }
        if (code == ErrorInfo.MOK) {
            return faceSimilar.score
        }
        return 0f
    }


}
