package com.norlarix.minigrowth.repository.face

/**
 * The cover is always the first face, so faces is never empty.
 */
class FaceAlbum(
    val cover: FaceInfo2
) {
    val faces = mutableListOf<FaceInfo2>().apply { add(cover) }
}
