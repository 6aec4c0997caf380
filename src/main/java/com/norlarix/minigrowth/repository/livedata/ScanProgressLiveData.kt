/*
 * Posts scan progress from scan-progress broadcasts, reading the progress and max extras; every
 * broadcast passes the default filter.
 */
package com.norlarix.minigrowth.repository.livedata

import android.content.Context
import android.content.Intent
import com.norlarix.minigrowth.repository.BroadcastManager

class ScanProgressLiveData(context: Context): BroadcastLiveData<ScanProgress>(context) {
  override fun onGetValue(intent: Intent?): ScanProgress {
    // The null intent from onActive gives ScanProgress(0, 0).
    val current = intent?.getIntExtra("progress", 0) ?: 0
    val total = intent?.getIntExtra("max", 0) ?: 0

    return ScanProgress(current, total)
  }

  override fun onGetActions(): Array<String> {
    return arrayOf(BroadcastManager.ACTION_SCAN_PROGRESS)
  }
}
