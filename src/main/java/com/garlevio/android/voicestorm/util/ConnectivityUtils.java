/*
 * Classifies the active network for live streaming. It returns null with no active network, Wifi
 * for Wi-Fi, LTE for a mobile network with the LTE subtype, _3G for any other mobile subtype, and
 * Unknown for any other network type.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.garlevio.dsapi.v1.type.DsApiEnums;

public class ConnectivityUtils {
    public static DsApiEnums.LiveStreamConnectionType getConnectionType(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info == null) return null;
        Log.i("Connectivity", "getConnectionType: " + info);
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return DsApiEnums.LiveStreamConnectionType.Wifi;
        } else if ((info.getType() == ConnectivityManager.TYPE_MOBILE)) {
            // Only the LTE subtype is singled out, so every other mobile subtype, slower or
            // faster, is reported as _3G.
            if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                return DsApiEnums.LiveStreamConnectionType.LTE;
            } else {
                return DsApiEnums.LiveStreamConnectionType._3G;
            }
        } else {
            return DsApiEnums.LiveStreamConnectionType.Unknown;
        }
    }

}
