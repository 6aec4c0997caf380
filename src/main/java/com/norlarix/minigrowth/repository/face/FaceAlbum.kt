/*
 * Groups faces under a cover face, which starts as the list's first entry.
 */
package com.norlarix.minigrowth.repository.face

class FaceAlbum(
    val cover: FaceInfo
) {
    val faces = mutableListOf<FaceInfo>().apply { add(cover) }
}
