package com.norlarix.minigrowth.photo.model

/**
 * A date in the drawer's list: its title and the latest time it covers, where the album is scrolled
 * to when it is tapped.
 */
class PhotoNavItem(val title: String, val timestamp: Long)
