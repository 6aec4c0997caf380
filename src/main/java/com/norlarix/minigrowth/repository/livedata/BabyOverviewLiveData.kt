/*
 * Exposes the repository's baby summaries as LiveData that queries again whenever one of the
 * listed broadcasts arrives; subclasses change only the query.
 */
package com.norlarix.minigrowth.repository.livedata

import android.content.Context
import android.content.Intent
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.BroadcastManager
import com.norlarix.minigrowth.repository.data.BabyOverview

/**
 * The babies the scan found and nobody has confirmed yet, with their photo counts; reloaded when
 * a baby or a photo is added, deleted or changed.
 */
open class BabyOverviewLiveData(context: Context) : BroadcastLiveData<List<BabyOverview>>(context) {

    /**
     * The intent is ignored, so every listed action triggers a full query.
     */
    override fun onGetValue(intent: Intent?): List<BabyOverview> {
        return BabyRepository.getInstance().queryBabyOverview()
    }

    /**
     * Photo actions are included because photo changes alter the counts.
     */
    override fun onGetActions(): Array<String> {
        return arrayOf(
            BroadcastManager.ACTION_BABY_ADD,
            BroadcastManager.ACTION_BABY_DELETE,
            BroadcastManager.ACTION_BABY_UPDATE,
            BroadcastManager.ACTION_PHOTO_ADD,
            BroadcastManager.ACTION_PHOTO_DELETE,
            BroadcastManager.ACTION_PHOTO_UPDATE
        )
    }
}
