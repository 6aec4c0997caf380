/*
 * Returns an identifier for the device, preferring the telephony device id when READ_PHONE_STATE
 * is granted and otherwise a random UUID kept in app preferences, so later calls return the same
 * value.
 */
package com.norlarix.minigrowth.repository.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norlarix.base.AppContext;
import com.norlarix.minigrowth.repository.prefs.PreferencesFactory;

import java.util.UUID;

public class DeviceIdHelper {
    public static String getOrCreateDeviceId() {
        String deviceId = "";
        try {
            Context context = AppContext.getContext();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the permission or a telephony service, deviceId stays empty and the fallback
            // below is used.
            if (tm != null && ActivityCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceId = tm.getDeviceId();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Fall back to a stored random id when the IMEI is not available
        if (TextUtils.isEmpty(deviceId)) {
            // Reusing the stored value keeps the id the same across calls and app restarts.
            deviceId = PreferencesFactory.getAppPreferences().getUuid();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                // Stored at once so the next call reads the same UUID rather than generating
                // another.
                PreferencesFactory.getAppPreferences().setUuid(deviceId);
            }
        }
        return deviceId;
    }
}
