package com.norlarix.minigrowth.photo.event

/**
 * Posted as the album scrolls, with the time of its first visible item; a PhotoEvent, so the
 * drawer's date list follows the album.
 */
class PhotoScrollEvent(timestamp: Long) : PhotoEvent(timestamp)
