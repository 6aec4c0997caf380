/*
 * Builds the MediaStore image query shared by the scan tasks and passes the cursor to the
 * subclass's onProcess(cursor), closing it afterwards. Rows are images modified no earlier than
 * the oldest baby update time, newest first, with path, modification time, width and height.
 */
package com.norlarix.minigrowth.repository.scan

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import com.norlarix.base.util.toSafeLong
import com.norlarix.minigrowth.repository.BabyRepository

abstract class ScanBaseTask(context: Context) : DetectBaseTask(context) {

    override fun onProcess() {
        // Earliest baby update time, in seconds to match MediaStore's date_modified
        var scanUpdateTime = Long.MAX_VALUE
        for (baby in BabyRepository.getInstance().queryAllBaby()) {
            val updateTime = baby.updateTime
            if (updateTime != null) {
                // Milliseconds become seconds before taking the minimum, e.g. 1700000000123
                // becomes 1700000000; null times are skipped, and with none left the threshold
                // stays Long.MAX_VALUE.
                scanUpdateTime =
                    Math.min(updateTime.toSafeLong() / 1000, scanUpdateTime)
            }
        }
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
            ),
            "date_modified >= ?",
            arrayOf(scanUpdateTime.toString()),
            MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )
        // A null cursor means no processing.
        if (cursor != null) {
            onProcess(cursor)
            cursor.close()
        }
    }

    abstract fun onProcess(cursor: Cursor)
}
