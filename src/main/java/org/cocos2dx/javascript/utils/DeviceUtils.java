/*
 * Produces a stable device identifier and caches it in shared preferences. getDeviceId returns the
 * cached value if there is one. Otherwise it tries the IMEI, then the wlan0 MAC, then the serial,
 * then the Android ID, and stores and returns the first non-empty value. If all of them are empty,
 * it falls back to a random UUID that getUUID keeps in its own preference file, so later calls
 * return the same identifier.
 */
package org.cocos2dx.javascript.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.soulgame.sgsdkproject.sgtool.SharedPreferencesUtil;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DeviceUtils {

    public static String getDeviceId(Context context) {
        // Once any value is cached, later calls return it without probing the hardware again.
        String devID = SharedPreferencesUtil.getString(context, "sg_device_identifier", "deviceId", null);
        if (!TextUtils.isEmpty(devID)) {
            return devID;
        }
        if (!TextUtils.isEmpty(getIMEI(context))) {
            SharedPreferencesUtil.editString(context, "sg_device_identifier", "deviceId", getIMEI(context));
            return getIMEI(context);
        }
        if (!TextUtils.isEmpty(getMac(context))) {
            SharedPreferencesUtil.editString(context, "sg_device_identifier", "deviceId", getMac(context));
            return getMac(context);
        }
        if (!TextUtils.isEmpty(getSerial(context))) {
            SharedPreferencesUtil.editString(context, "sg_device_identifier", "deviceId", getSerial(context));
            return getSerial(context);
        }
        if (!TextUtils.isEmpty(getAndroidID(context))) {
            SharedPreferencesUtil.editString(context, "sg_device_identifier", "deviceId", getAndroidID(context));
            return getAndroidID(context);
        }

        // getUUID stores its value on the first call, so the second call here returns the same
        // string.
        SharedPreferencesUtil.editString(context, "sg_device_identifier", "deviceId", getUUID(context));
        return getUUID(context);
    }

    private static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        // A missing telephony service yields "", so getDeviceId moves on to the MAC.
        if (tm == null) {
            return "";
        }


        // From API 23, READ_PHONE_STATE is a runtime permission, so it is checked first; without
        // it the method returns "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // getImei exists from API 26; older versions use getDeviceId. From API 29 only
                // privileged apps may read it, and that refusal gives "" as well.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        return tm.getImei();
                    } catch (SecurityException e) {
                        return "";
                    }
                } else {
                    return tm.getDeviceId();
                }
            } else {
                return "";
            }
        } else {
            // Below API 23 the permission is granted at install time, so the ID is read directly.
            return tm.getDeviceId();
        }
    }

    private static String getMac(Context context) {

        // Below API 23 the MAC comes from WifiManager; from API 23 it is read from the wlan0
        // network interface instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                return info.getMacAddress();
            } else {
                return null;
            }

        } else {
            try {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface networkInterface : interfaces) {
                    if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = networkInterface.getHardwareAddress();
                        if (macBytes == null) {
                            return "";
                        }

                        StringBuilder mac = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte becomes two uppercase hex digits and a colon; for example,
                            // bytes 0x0A and 0x1B give "0A:1B:" before the trailing colon is
                            // removed.
                            mac.append(String.format("%02X:", b));

                        }

                        // Guards against an empty address array, where there is no trailing colon
                        // to drop.
                        if (mac.length() > 0) {
                            mac.deleteCharAt(mac.length() - 1);
                        }
                        return mac.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when there is no wlan0 interface or the enumeration throws; getDeviceId treats
        // null as empty.
        return null;
    }

    private static String getSerial(Context context) {

        // Uses the same permission gating as getIMEI: a refusal gives "", so getDeviceId moves on
        // to the Android ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Build.getSerial needs API 26; below that the Build.SERIAL field is read. From
                    // API 29 only privileged apps may read it, and that refusal gives "".
                    try {
                        return Build.getSerial();
                    } catch (SecurityException e) {
                        return "";
                    }
                } else {
                    return Build.SERIAL;
                }
            } else {
                return "";
            }
        } else {
            return Build.SERIAL;
        }
    }

    private static String getAndroidID(Context context) {
        // No permission check is made here; a null or empty result sends getDeviceId to the UUID
        // fallback.
        return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
    }

    private static String getUUID(Context context) {
        String uuid = SharedPreferencesUtil.getString(context, "sg_uuid", "uuid", null);
        // A UUID is created only when none is stored, so repeated calls return the same value
        // while the preference is kept.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtil.editString(context, "sg_uuid", "uuid", uuid);
        }
        return uuid;
    }
}
