/*
 * Pairs a FacePhoto with a mutable checked flag that starts false.
 */
package com.norlarix.minigrowth.photo.model

import com.norlarix.minigrowth.repository.data.FacePhoto

class PhotoEditInfo(var isCheck: Boolean = false, var facePhoto: FacePhoto)
