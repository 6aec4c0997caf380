/*
 * Pairs a face photo with an integer upload status.
 */
package com.norlarix.minigrowth.photo.model

import com.norlarix.minigrowth.repository.data.FacePhoto

class PhotoUploadItem(val photo: FacePhoto, val status: Int)
