package com.norlarix.minigrowth.repository.data

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * ignoreBabyId was shown as a possible match of babyId and turned down.
 */
@Entity
class BabyIgnore(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var babyId: String,
    var ignoreBabyId: String
)
