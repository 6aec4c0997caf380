/*
 * Holds a babyId and a url as read-only properties, with no behaviour.
 */
package com.wanglu.photoviewerlibrary

class PhotoViewerDeleteEvent(val babyId: String, val url: String)
