package com.wanglu.photoviewerlibrary

/**
 * Posted when the viewer's save is tapped on the photo at url.
 */
class PhotoViewerSaveEvent(val url: String)
