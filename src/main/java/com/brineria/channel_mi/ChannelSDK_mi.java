/*
 * Connects a game-center channel base type to the Xiaomi HyDJ SDK. onApplicationCreate reads the
 * app ID and key from the application's manifest meta-data and passes them to HyDJ.init. Initalize
 * later runs once per instance: it captures the store manager, that manager's current activity and
 * the application context, builds a PaymentController and tells HyDJ the main activity exists.
 * Most later calls go through parentStoreManager, so Initalize must run before getCurrentActivity,
 * getIntent, isSandboxEnabled or onDestroy. The back key is turned into an application quit.
 */
package com.brineria.channel_mi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brineria.gameworks_payment_java.BaseGameCenterChannel;
import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gwjniutils.gwcoreutils.GWCoreUtils;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.InitCallback;

public class ChannelSDK_mi extends BaseGameCenterChannel {
    public static final String DEBUG_TAG = "ChannelSDK_mi";

    private Activity mActivity;
    Context mApplicationContext;

    private ChannelStoreManager parentStoreManager;
    private PaymentController mPaymentController;
    public static final String APP_ID = "mi_app_id";
    public static final String APP_KEY = "mi_app_key";
    public static final String APP_SECRET = "mi_app_secret";

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Makes Initalize run only once, so a second call keeps the first store manager and payment
     * controller.
     */
    boolean isInitalized = false;

    @Override
    public void Initalize(ChannelStoreManager parentStoreManager) {
        if(isInitalized) {
            return;
        }

        GLog.Log(DEBUG_TAG, "Initalize ChannelSDK_mi");
        // The flag and parentStoreManager must be set before getCurrentActivity is called below,
        // because that method reads both.
        isInitalized = true;

        this.parentStoreManager = parentStoreManager;
        this.mActivity = getCurrentActivity();

        // Needs the store manager to have a current activity at this point, since the application
        // context is taken from it.
        this.mApplicationContext = getCurrentActivity().getApplicationContext();
        this.mPaymentController = new PaymentController(this);
        GLog.Log(DEBUG_TAG, "init PaymentController");
        HyDJ.getInstance().onMainActivityCreate(mActivity);
    }

    @Override
    public Intent getIntent() {
        if (parentStoreManager.getCurrentActivity() != null) {
            return parentStoreManager.getCurrentActivity().getIntent();
        }

        return null;
    }


    @Override
    public String getChannelName() {
        return ChannelSDKConst.ChannelName;
    }

    @Override
    public String getChannelVersion() {
        return ChannelSDKConst.ChannelVersion;
    }

    @Override
    public Activity getCurrentActivity() {
        // This only logs; before Initalize parentStoreManager is unassigned, so callers must
        // initialize first.
        if(isInitalized == false) {
            GLog.LogError("[Error] ChannelStoreManager is not initialized , can't get CurrentActivity");
        }
        return parentStoreManager.getCurrentActivity();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public BasePaymentController getPaymentController() {
        // Builds a controller on demand when Initalize has not yet created one.
        if(this.mPaymentController == null) {
            this.mPaymentController = new PaymentController(this);
        }
        return mPaymentController;
    }

    @Override
    public void SetEnvironment() {
        // Requires a controller from Initalize or getPaymentController.
        mPaymentController.SetEnvironment();
    }

    @Override
    public boolean isSandboxEnabled() {
        return parentStoreManager.isSandboxEnabled();
    }

    @Override
    public ChannelStoreManager getStoreManager() {
        return this.parentStoreManager;
    }

    @Override
    public void openHPLink(String link) {
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        // Starts the view intent from the activity captured in Initalize.
        mActivity.startActivity(intent);
    }

    @Override
    public void onApplicationCreate(Application application) {
       // Each value falls back to "0" when the meta-data key is absent or cannot be read.
       String appID = GetManifestInfo(application,ChannelSDK_mi.APP_ID,"0");
       String appKey = GetManifestInfo(application,ChannelSDK_mi.APP_KEY,"0");
       GetManifestInfo(application,ChannelSDK_mi.APP_SECRET,"0");
        GLog.Log(DEBUG_TAG, String.format("Mi offline sdk:ID:%s,KEY:%s", appID, appKey));
        // Runs at application creation, ahead of the onMainActivityCreate call in Initalize. A
        // failed init is only logged and does not stop startup.
        HyDJ.init(application, appID, appKey, new InitCallback() {
            @Override
            public void onInitCompleted() {
            }
            @Override
            public void onInitFail(String reason) {
                GLog.LogError(DEBUG_TAG, String.format("Mi offline sdk:onInitFail %s", reason));
            }
        });
    }

    @Override
    public void onDestroy() {
        GLog.Log(DEBUG_TAG, "onDestroy()");
        // Exceptions from dispose are caught and printed so that HyDJ termination below still
        // runs.
        if (mPaymentController != null) {
            try {
                mPaymentController.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HyDJ.getInstance().onTerminate(getCurrentActivity().getApplication());
    }

    @Override
    public void onPause() {
        GLog.Log(DEBUG_TAG, "onPause()");
    }

    @Override
    public void onResume() {
        GLog.Log(DEBUG_TAG, "onResume()");
    }

    @Override
    public void onStart() {
        GLog.Log(DEBUG_TAG, "onStart()");
    }

    @Override
    public void onStop() {
        GLog.Log(DEBUG_TAG, "onStop()");
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled after requesting the quit. Every other key
        // returns false and is left to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GWCoreUtils.execApplicationQuit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks up key in the application's meta-data bundle and returns defaultString if any step
     * throws, such as a failed package lookup or a missing metaData bundle. Bundle.getString also
     * yields the default for non-string values, which is why a "string:" prefix can force string
     * typing.
     */
    public static String GetManifestInfo(Context context,String key,String defaultString)
    {
        String result = defaultString;
        try{
            context = context.getApplicationContext();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai  = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            result = bundle.getString(key, defaultString);

            try{
                // meta-data values may carry a "string:" prefix to force string typing
                if(result.toLowerCase().startsWith("string:")){
                    // 7 is the length of "string:", and the prefix match ignores case, so
                    // "String:abc" becomes "abc".
                    result = result.substring(7);
                }
            }catch(Exception e){

            }

        }catch(Exception e){

        }
        return result;

    }
}
