/*
 * Modal dialog asking whether the candidate baby `new` matches `old`. Yes merges the two through
 * BabyRepository and raises a per-`old` counter in the user preferences; no calls ignoreBaby
 * instead. Both buttons end in dismiss(), which may load another candidate rather than close. Once
 * the counter reaches 10, show() stops displaying the dialog and dismiss() closes it.
 */
package com.norlarix.minigrowth.photo.dialog

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.photo.weiget.FaceImageView
import com.norlarix.minigrowth.repository.BabyRepository
import com.norlarix.minigrowth.repository.PhotoRepository
import com.norlarix.minigrowth.repository.data.Baby
import com.norlarix.minigrowth.repository.prefs.PreferencesFactory

class NewBabyDialog(context: Context,
                    val old: Baby,
                    var new: Baby): Dialog(context, R.style.custom_dialog) {

    /**
     * The key includes the old baby's id, so each old record keeps its own separate count.
     */
    val countKey = "new_baby_count_${old.id}"

    val preferences: SharedPreferences = PreferencesFactory.getUserPreferences().preferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_baby)
        setCanceledOnTouchOutside(false)

        findViewById<View>(R.id.yes).setOnClickListener {
            BabyRepository.getInstance().mergeBaby(old, new)
            // Only confirmed merges raise the count, so pressing no never moves the dialog toward
            // its limit.
            preferences.edit().putInt(countKey, preferences.getInt(countKey, 0) + 1).apply()
            dismiss()
        }
        findViewById<View>(R.id.no).setOnClickListener {
            BabyRepository.getInstance().ignoreBaby(old, new)
            dismiss()
        }

        updateView()
    }

    private fun updateView() {
        // Re-run each time `new` changes so the image shows the current candidate's uploaded face
        // photos.
        val cloudFacePhoto = PhotoRepository.getInstance().photoDao.observeUploadedFacePhotosByBabyId(new.id)
        findViewById<FaceImageView>(R.id.image).setPhoto(cloudFacePhoto)
    }

    override fun dismiss() {
        // Show the next matching baby instead of closing, until the prompt limit is reached
        val matchedBaby = BabyRepository.getInstance().queryMatchingBaby(old)
        // Example: after the tenth merge the count is 10, and 10 < 10 fails, so the dialog closes
        // even if another match exists.
        if (matchedBaby != null && preferences.getInt(countKey, 0) < 10) {
            new = matchedBaby
            updateView()
        } else {
            super.dismiss()
        }
    }

    override fun show() {
        // This is the same threshold as in dismiss(), so a dialog past the limit is never shown
        // again for this old baby.
        if (preferences.getInt(countKey, 0) < 10) {
            super.show()
        }
    }
}
