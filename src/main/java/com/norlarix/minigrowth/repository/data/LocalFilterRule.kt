/*
 * Declares the device-only scan rule table, whose integer id the database fills in.
 */
package com.norlarix.minigrowth.repository.data

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * A scan rule kept on this device only. One without a babyId (folder) holds for every baby; the
 * scan tasks give the rule text as extra.
 */
@Entity
class LocalFilterRule(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var babyId: String?,
    var rule: String,
    var type: String
) {
    /**
     * Passes id 0, which the insert turns into NULL so that the database picks the key.
     */
    constructor(folder: String?, extra: String, type: String) : this(0, folder, extra, type)
}
