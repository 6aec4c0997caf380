/*
 * Room entity for one row of the Baby table. Only id, name, birthday, gender, avatarUrl,
 * createTime and isSync carry stored values. The constructor parameters avatarPath and hasSync
 * only seed avatarUrl and isSync, and the alias properties forward to those fields.
 */
package com.norlarix.minigrowth.repository.data

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * A baby album. The scan tasks and the photo screens use other names for some columns: sex is
 * gender, avatar and avatarPath are avatarUrl (a local file path until it is uploaded), hasSync is
 * isSync, updateTime is createTime in milliseconds as text.
 */
@Entity
class Baby(
    @PrimaryKey var id: String,
    var name: String? = null,
    var birthday: String? = null,
    var gender: String? = null,
    avatarPath: String? = null,
    var createTime: Long = 0,
    hasSync: Boolean = false
) {
    var avatarUrl: String? = avatarPath

    var isSync: Boolean = hasSync

    /**
     * Leaves name, birthday and gender null, createTime at 0 and isSync false.
     */
    constructor(id: String, photoFilePath: String?) : this(id, avatarPath = photoFilePath)

    var sex: String?
        get() = gender
        set(value) { gender = value }

    var avatar: String?
        get() = avatarUrl
        set(value) { avatarUrl = value }

    var avatarPath: String?
        get() = avatarUrl
        set(value) { avatarUrl = value }

    val hasAvatar: Boolean
        get() = !avatarUrl.isNullOrEmpty()

    /**
     * Never null: a createTime of 0 gives "0".
     */
    val updateTime: String?
        get() = createTime.toString()
}
