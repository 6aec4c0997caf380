/*
 * Event holding a baby id and whether the photo comes from the camera.
 */
package com.norlarix.minigrowth.photo.event

class AddBabyPhotoEvent(val babyId: String, val isCamera: Boolean)
