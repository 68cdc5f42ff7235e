/*
 * Static helpers that read device facts from Build, TimeZone, secure settings and the telephony
 * service; none keep state.
 */
package com.velvidor.msb.apilib.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.TimeZone;

public class DeviceUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Whole hours of the raw offset, excluding daylight saving; integer division drops the
     * minutes, so +5:30 gives "5" and -5:00 gives "-5".
     */
    public static String getTimeZone() {
        return "" + TimeZone.getDefault().getRawOffset() / 1000 / 60 / 60;
    }

    public static int getOsVer() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Reads ANDROID_ID from secure settings through the context's content resolver.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceSoftwareVersion(Context context) {
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tManager.getDeviceSoftwareVersion();
    }
}
