/*
 * Feeds one baby's face photos into BroadcastLiveData: photo add, delete and update broadcasts
 * count only when their baby id extra equals babyId, and each refresh re-queries PhotoRepository
 * by that id.
 */
package com.norlarix.minigrowth.repository.livedata

import android.arch.lifecycle.LiveData
import android.content.Context
import android.content.Intent
import com.norlarix.minigrowth.repository.BroadcastManager
import com.norlarix.minigrowth.repository.PhotoRepository
import com.norlarix.minigrowth.repository.data.FacePhoto

class FacePhotoLiveData(context: Context, val babyId: String, liveData: LiveData<List<FacePhoto>>): BroadcastLiveData<List<FacePhoto>>(context, liveData) {
  override fun onGetValue(intent: Intent?): List<FacePhoto> {
    return PhotoRepository.getInstance().queryByBabyId(babyId)
  }

  override fun onGetActions(): Array<String> {
    return arrayOf(
        BroadcastManager.ACTION_PHOTO_ADD,
        BroadcastManager.ACTION_PHOTO_DELETE,
        BroadcastManager.ACTION_PHOTO_UPDATE
    )
  }

  override fun onFilter(intent: Intent?): Boolean {
    // A missing extra or null intent yields null, which never equals babyId, so the broadcast is
    // dropped.
    return babyId == intent?.getStringExtra(BroadcastManager.EXTRA_BABY_ID)
  }
}
