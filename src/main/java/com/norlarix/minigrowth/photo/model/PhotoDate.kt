/*
 * Checkable year entry with its list of PhotoDateMonth items, which starts empty.
 */
package com.norlarix.minigrowth.photo.model

class PhotoDate(var isCheck: Boolean = false, var year: String = "", var monthList: MutableList<PhotoDateMonth> = ArrayList())
