/*
 * Keeps the parent's broadcast actions, so it reloads on the same baby and photo changes and
 * differs only in the query that fills it.
 */
package com.norlarix.minigrowth.repository.livedata

import android.content.Context
import android.content.Intent
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.data.BabyOverview

/**
 * Like BabyOverviewLiveData, for the babies already confirmed (synced).
 */
class SelectedBabyOverviewLiveData(context: Context) : BabyOverviewLiveData(context) {

    override fun onGetValue(intent: Intent?): List<BabyOverview> {
        return BabyRepository.getInstance().querySelectedBabyOverview()
    }
}
