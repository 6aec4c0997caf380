/*
 * A mutable holder filled in field by field before a share call; every string starts null and
 * iconResId starts at 0.
 */
package com.norlarix.share

/**
 * What one share sends: a web page (url, title, content, thumbnail from imageUrl or iconResId), or
 * singleText alone when there is no url.
 */
class ShareModel {
    var iconResId: Int = 0
    var title: String? = null
    var content: String? = null
    var singleText: String? = null
    var imageUrl: String? = null
    var url: String? = null
}
