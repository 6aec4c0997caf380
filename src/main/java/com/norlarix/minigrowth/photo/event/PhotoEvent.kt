package com.norlarix.minigrowth.photo.event

/**
 * The time the album shows; the drawer's date list marks the date holding it.
 */
open class PhotoEvent(val timestamp: Long)
