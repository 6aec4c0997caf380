/*
 * Turns connectivity broadcasts into calls on a single NetworkListener. register attaches a
 * receiver for CONNECTIVITY_ACTION to the application context. Each broadcast reads the Wi-Fi,
 * mobile and active network states and can fire two callbacks: first reconnect or disconnect,
 * judged from the active network, then Wi-Fi, mobile or disconnect, judged from the two
 * transports. The listener is read on every broadcast, so setListener can change or clear it while
 * the receiver is registered, and a null listener silences every callback. isNetworkConnected,
 * isMobileConnected and isWifiConnected query the same ConnectivityManager data on demand, with or
 * without a registered receiver.
 */
package com.norlarix.minigrowth.repository.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Class is used to monitor network changes in app
 */

public class NetWatchdogUtils {

    private Context appContext;
    private NetworkListener listener;
    /**
     * Set when a lost connection is reported and cleared after onReconnected. It changes only
     * while a listener is set.
     */
    private boolean wasDisconnected;
    /**
     * Gets its single action in the constructor, so it is complete before register can be called.
     */
    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {

            // getNetworkInfo for a type gives null when the device does not support that
            // transport. Starting both states at UNKNOWN makes a missing transport compare as not
            // connected.
            final ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfoWiFi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkInfoMobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Null when there is no default network; the first block treats only this case as a
            // loss.
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            NetworkInfo.State infoWiFi = NetworkInfo.State.UNKNOWN;
            NetworkInfo.State infoMobile = NetworkInfo.State.UNKNOWN;
            if (networkInfoWiFi != null) {
                infoWiFi = networkInfoWiFi.getState();
            }
            if (networkInfoMobile != null) {
                infoMobile = networkInfoMobile.getState();
            }

            // An active network that is neither connected nor connecting falls into neither
            // branch.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                if (listener != null) {
                    // Passes true only if a disconnect was reported since the last reconnect.
                    listener.onReconnected(wasDisconnected);
                    wasDisconnected = false;
                }
            } else if (networkInfo == null) {
                if (listener != null) {
                    // Set before onDisconnected is called, so the next connected broadcast passes
                    // true to onReconnected.
                    wasDisconnected = true;
                    listener.onDisconnected();
                }
            }

            // Only one transport in CONNECTED picks it. For example, Wi-Fi CONNECTING with mobile
            // CONNECTED gives onMobileConnected, while both CONNECTED matches none of the three
            // branches.
            if ((NetworkInfo.State.CONNECTED != infoWiFi) && (NetworkInfo.State.CONNECTED == infoMobile)) {
                if (listener != null) {
                    listener.onMobileConnected();
                }
            } else if ((NetworkInfo.State.CONNECTED == infoWiFi) && (NetworkInfo.State.CONNECTED != infoMobile)) {
                if (listener != null) {
                    listener.onWifiConnected();
                }
            } else if ((NetworkInfo.State.CONNECTED != infoWiFi) && (NetworkInfo.State.CONNECTED != infoMobile)
                    // a loss reported above, or another network connected, is not reported here
                    && networkInfo != null && !networkInfo.isConnectedOrConnecting()) {
                if (listener != null) {
                    // In this branch the first block fired nothing, because the active network is
                    // non-null and neither connected nor connecting. wasDisconnected therefore
                    // stays unchanged, and a following reconnect can still report false.
                    listener.onDisconnected();
                }
            }
        }
    };

    /**
     * Class constructor
     *
     * @param context application context
     */
    public NetWatchdogUtils(Context context) {
        // Keeps the application context so a registered receiver does not hold an activity.
        this.appContext = context.getApplicationContext();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * Set listener
     *
     * @param listener listener for network changes
     */
    public void setListener(NetworkListener listener) {
        // Null is accepted and turns off all callbacks until a listener is set again.
        this.listener = listener;
    }

    /**
     * Register Receiver
     */
    public void register() {
        try {
            // Exceptions are swallowed, so a failed registration goes unnoticed.
            appContext.registerReceiver(receiver, intentFilter);
        } catch (Exception ignored) {
        }
    }

    /**
     * Unregister Receiver
     */
    public void unregister() {
        try {
            // Unregistering a receiver that is not registered throws, but the exception is
            // ignored, so calling this without a prior register has no effect.
            appContext.unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * @param context ContextWrapper
     * @return true if there is internet connection else false
     */
    public static boolean isNetworkConnected(Context context) {
        // Requires Wi-Fi or mobile in state CONNECTED and an active network that is connected or
        // connecting. Any other transport on its own yields false.
        final ConnectivityManager conn = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfoWiFi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo networkInfoMobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        NetworkInfo.State infoWiFi = NetworkInfo.State.UNKNOWN;
        NetworkInfo.State infoMobile = NetworkInfo.State.UNKNOWN;
        if (networkInfoWiFi != null) {
            infoWiFi = networkInfoWiFi.getState();
        }
        if (networkInfoMobile != null) {
            infoMobile = networkInfoMobile.getState();
        }
        // Only CONNECTED counts here; CONNECTING on both transports gives false.
        boolean connectedOrConnecting = (NetworkInfo.State.CONNECTED == infoWiFi || NetworkInfo.State.CONNECTED == infoMobile);
        // For example, Wi-Fi CONNECTED while getActiveNetworkInfo returns null gives false.
        return connectedOrConnecting && (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Check if connected to mobile network
     *
     * @return true if there is mobile internet else false
     */
    public boolean isMobileConnected() {
        // CONNECTING counts as false, and any exception also returns false.
        try {
            final ConnectivityManager conn = (ConnectivityManager) appContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfoMobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State infoMobile = NetworkInfo.State.UNKNOWN;
            if (networkInfoMobile != null) {
                infoMobile = networkInfoMobile.getState();
            }
            return NetworkInfo.State.CONNECTED == infoMobile;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Check if connected to wifi network
     *
     * @return true if there is wifi else false
     */
    public boolean isWifiConnected() {
        // CONNECTING counts as false, and any exception also returns false.
        try {
            final ConnectivityManager conn = (ConnectivityManager) appContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfoWiFi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State infoWiFi = NetworkInfo.State.UNKNOWN;
            if (networkInfoWiFi != null) {
                infoWiFi = networkInfoWiFi.getState();
            }
            return NetworkInfo.State.CONNECTED == infoWiFi;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Network listener
     */
    public interface NetworkListener {
        /**
         * Action on reconnected
         *
         * @param networkAvailable true if the connection had been lost before, else false
         */
        void onReconnected(boolean networkAvailable);

        /**
         * Action on disconnected
         */
        void onDisconnected();

        /**
         * Action on wifi connected
         */
        void onWifiConnected();

        /**
         * Action on mobile connected
         */
        void onMobileConnected();
    }
}
