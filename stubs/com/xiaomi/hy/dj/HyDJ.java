// Stand-in for the Xiaomi offline payment SDK, not the SDK itself: init checks the app id and key
// it is given and reports to its callback; nothing here takes or confirms a payment.
package com.xiaomi.hy.dj;

import android.app.Activity;
import android.app.Application;

public class HyDJ {
    private static final HyDJ instance = new HyDJ();

    public static void init(Application application, String appId, String appKey, InitCallback callback) {
        if (isMissing(appId) || isMissing(appKey)) {
            callback.onInitFail("app id or app key missing");
        } else {
            callback.onInitCompleted();
        }
    }

    private static boolean isMissing(String value) {
        return value == null || value.isEmpty() || value.equals("0");
    }

    public static HyDJ getInstance() {
        return instance;
    }

    public void onMainActivityCreate(Activity activity) {
    }

    public void onTerminate(Application application) {
    }
}
