package com.norlarix.minigrowth.photo.model

/**
 * The photos of one day in the trim screen; date is the day as yyyy.MM.dd.
 */
class PhotoEdit(var date: String = "", val photos: MutableList<PhotoEditInfo> = ArrayList())
