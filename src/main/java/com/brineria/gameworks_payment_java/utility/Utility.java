package com.brineria.gameworks_payment_java.utility;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class Utility {
    /**
     * A CRC of this device's own identifiers: the same on one device, different on another.
     */
    public static String GetFakeDeviceCRC(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String identifiers = androidId + Build.BRAND + Build.MANUFACTURER + Build.MODEL + Build.DEVICE + Build.BOARD;
        CRC32 crc = new CRC32();
        crc.update(identifiers.getBytes(StandardCharsets.UTF_8));
        return String.valueOf(crc.getValue());
    }
}
