/*
 * Event that pairs a baby id with the clicked PhotoNavItem.
 */
package com.norlarix.minigrowth.photo.event

import com.norlarix.minigrowth.photo.model.PhotoNavItem

class PhotoNavClickEvent(val babyId: String, val item: PhotoNavItem)
