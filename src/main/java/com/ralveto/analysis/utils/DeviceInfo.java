package com.ralveto.analysis.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.ralveto.utils.DeviceIds;

public class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getUuid() {
        // A new DeviceIds is built on every call.
        return new DeviceIds(context).getUdid();
    }

    /**
     * The IMEI when the phone-state permission is granted and the system gives it, else "".
     */
    public String getImei() {
        try {
            // The permission is checked before getDeviceId is called, and any exception also
            // yields "", so callers never get null.
            if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE")
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
