package com.norlarix.minigrowth.photo.model

/**
 * A month of a [PhotoDate] year; every field has a default, so it can be built with no arguments.
 */
class PhotoDateMonth(var isCheck: Boolean = false, var month: String = "")
