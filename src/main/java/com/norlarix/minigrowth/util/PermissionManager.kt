/*
 * Lists the runtime permissions and checks them against the app context.
 */
package com.norlarix.minigrowth.util

import android.Manifest
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import com.norlarix.base.AppContext

/**
 * The runtime permissions the app needs before its main screen: the gallery's storage and the
 * phone state DeviceIdHelper reads.
 */
object PermissionManager {
    val PERMISSIONS = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    /**
     * True only when every entry is granted; a single denied permission makes it false.
     */
    fun hasAll(): Boolean = PERMISSIONS.all {
        ContextCompat.checkSelfPermission(AppContext.getContext(), it) == PackageManager.PERMISSION_GRANTED
    }
}
