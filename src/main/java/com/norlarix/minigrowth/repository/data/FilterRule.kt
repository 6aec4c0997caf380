package com.norlarix.minigrowth.repository.data

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * A rule (ScanFilter.generateRule of a type) that keeps a photo out of one baby's scan.
 */
@Entity
class FilterRule(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var babyId: String?,
    var rule: String,
    var type: String,
    var isSync: Boolean = false
)
