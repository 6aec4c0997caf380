package com.wanglu.photoviewerlibrary

/**
 * Posted when the viewer's save is tapped on the photo at url, of the baby the viewer was opened for.
 */
class PhotoViewerSaveEvent(val babyId: String, val url: String)
