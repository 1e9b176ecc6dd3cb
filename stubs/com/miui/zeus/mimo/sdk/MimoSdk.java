// Stand-in for the Mimo ad SDK, not the SDK itself: init succeeds for a non-empty app id and
// reports on the main looper, as an SDK that starts in the background would.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {
    private static final String TAG = "MimoSdk";
    private static boolean sdkReady = false;
    private static boolean debugOn = false;
    private static boolean stageOn = false;

    public static void init(Context context, String appId, String appKey, String appToken, IMimoSdkListener listener) {
        sdkReady = false;
        boolean ok = appId != null && !appId.isEmpty();
        if (debugOn) {
            Log.d(TAG, "init app id " + appId + (stageOn ? " on stage" : ""));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            sdkReady = ok;
            if (ok) {
                listener.onSdkInitSuccess();
            } else {
                listener.onSdkInitFailed();
            }
        });
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }

    public static void setDebugOn() {
        debugOn = true;
    }

    public static void setStageOn() {
        stageOn = true;
    }
}
