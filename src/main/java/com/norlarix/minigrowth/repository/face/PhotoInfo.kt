/*
 * Turns a photo and its faces into a flat byte record and parses it back. The format has no field
 * names or version, so fromBytes must read fields in exactly the order toBytes writes them.
 */
package com.norlarix.minigrowth.repository.face

import android.graphics.Rect
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

/**
 * A photo's size and the faces found in it; toBytes and fromBytes keep it in FaceRecognizer's
 * cache.
 */
class PhotoInfo(val path: String, val width: Int = 0, val height: Int = 0) {

    /**
     * fromBytes appends each parsed face here and points it back at the new PhotoInfo; toBytes
     * writes the faces in list order.
     */
    val faces: MutableList<FaceInfo> = ArrayList()

    fun toBytes(): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            out.writeUTF(path)
            out.writeInt(width)
            out.writeInt(height)
            // The count comes first so fromBytes knows how many face records follow; an empty list
            // writes 0 and nothing after it.
            out.writeInt(faces.size)
            for (face in faces) {
                with(face.rect) {
                    out.writeInt(left)
                    out.writeInt(top)
                    out.writeInt(right)
                    out.writeInt(bottom)
                }
                out.writeInt(face.orient)
                out.writeBoolean(face.isValid)
                out.writeInt(face.age)
                out.writeFloat(face.pitch)
                out.writeFloat(face.roll)
                out.writeFloat(face.yaw)
                // Length-prefixed so fromBytes can size the array, which makes each face 41 bytes
                // plus its feature: one face with a 512-byte feature adds 553 bytes.
                out.writeInt(face.featureData.size)
                out.write(face.featureData)
            }
        }
        return bytes.toByteArray()
    }

    companion object {
        /**
         * Null for bytes that are missing or don't parse.
         */
        fun fromBytes(bytes: ByteArray?): PhotoInfo? {
            bytes ?: return null
            return try {
                DataInputStream(ByteArrayInputStream(bytes)).use { input ->
                    val photoInfo = PhotoInfo(input.readUTF(), input.readInt(), input.readInt())
                    repeat(input.readInt()) {
                        val rect = Rect(input.readInt(), input.readInt(), input.readInt(), input.readInt())
                        val orient = input.readInt()
                        val valid = input.readBoolean()
                        val age = input.readInt()
                        val pitch = input.readFloat()
                        val roll = input.readFloat()
                        val yaw = input.readFloat()
                        val feature = ByteArray(input.readInt())
                        // Truncated data makes readFully throw EOFException, which the catch below
                        // turns into null, as it does for a negative length.
                        input.readFully(feature)
                        photoInfo.faces.add(FaceInfo(photoInfo, rect, orient, valid, age, pitch, roll, yaw, feature))
                    }
                    photoInfo
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
