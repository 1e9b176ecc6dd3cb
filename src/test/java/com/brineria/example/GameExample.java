/*
 * Drives the Mi channel plug-in and the Mi ad plug-in through the steps a host game would take,
 * under Robolectric. Each step and every callback is printed with a "[game]" prefix rather than
 * asserted, so the run is read by eye. The single play test first seeds manifest meta-data and
 * builds an activity. It then runs channel setup, payment calls, key handling, lifecycle, ad
 * preload and show, banner layout, and a slot that cannot be served. Idling the main looper lets
 * work posted to it, including delayed retries, run at chosen points.
 */
package com.brineria.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.brineria.channel_mi.ChannelSDK_mi;
import com.brineria.channel_mi.PaymentController;
import com.brineria.gameworks_adsdk.gwadsdk_mi.GWADSDK_mi;
import com.brineria.gameworks_adsdk.gwadsdkcore.BaseGameworksAdTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADBannerListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADPreloadListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADRewardListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;
import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.IPaymentCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/**
 * The game's part, as a host would play it: start with `mvn -q test -Dtest=GameExample`.
 * The plug-ins' own log lines (tags ChannelSDK_mi, GameWorksPayment, PaymentController, GWADSDK, MimoSdk) show too.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Slot ids placed in the first ad config JSON; the later config, with inst id not-an-id,
     * replaces them for the failing instance.
     */
    private static final String INST_ID = "0123456789abcdef0123456789abcdef";
    private static final String VIDEO_ID = "fedcba9876543210fedcba9876543210";
    private static final String BANNER_ID = "00112233445566778899aabbccddeeff";

    /**
     * The prefix tells the game's own lines apart from the plug-ins' log lines, which reach the
     * same System.out through ShadowLog.
     */
    static void say(String line) {
        System.out.println("[game] " + line);
    }

    /**
     * One object implements all five listener interfaces, so the same instance can be handed to
     * the payment controller and to every ad setter; each callback only echoes its arguments.
     */
    static class GameCallbacks implements IPaymentCallback, IGameworksADPreloadListener, IGameworksADShowListener,
            IGameworksADRewardListener, IGameworksADBannerListener {
        public void OnProcessPurchaseCallback(String result) { say("OnProcessPurchaseCallback(" + result + ")"); }
        public void OnPurchaseFailedCallback(String result) { say("OnPurchaseFailedCallback(" + result + ")"); }
        public void OnRestoreCallback(String result) { say("OnRestoreCallback(" + result + ")"); }
        public void OnRequestPurchaseCallback(String result) { say("OnRequestPurchaseCallback(" + result + ")"); }
        public void OnPriceGetCallback(String result) { say("OnPriceGetCallback(" + result + ")"); }
        public void onPreloadSuccess(String mark) { say("onPreloadSuccess(" + mark + ")"); }
        public void onPreloadFailed(String mark, String reason) { say("onPreloadFailed(" + mark + ", " + reason + ")"); }
        public void onShowSuccess(String mark) { say("onShowSuccess(" + mark + ")"); }
        public void onShowFailed(String mark, String reason) { say("onShowFailed(" + mark + ", " + reason + ")"); }
        public void onADClick(String mark) { say("onADClick(" + mark + ")"); }
        public void onADClose(String mark) { say("onADClose(" + mark + ")"); }
        public void onADComplete(String mark) { say("onADComplete(" + mark + ")"); }
        public void onADRewardSuccess(String mark) { say("onADRewardSuccess(" + mark + ")"); }
        public void onBannerClose(String mark) { say("onBannerClose(" + mark + ")"); }
        public void onBannerError(String reason) { say("onBannerError(" + reason + ")"); }
    }

    @Test
    public void play() throws Exception {
        // Sends android.util.Log output to stdout so the plug-in tags appear interleaved with the
        // game lines.
        ShadowLog.stream = System.out;
        GameCallbacks callbacks = new GameCallbacks();
        Application application = RuntimeEnvironment.getApplication();
        // The meta-data is planted on the package info the shadow package manager returns for this
        // app, before the channel is created, so any meta-data lookup from the channel finds
        // mi_app_id and mi_app_key.
        Bundle metaData = new Bundle();
        metaData.putString("mi_app_id", "string:2882303761517");
        metaData.putString("mi_app_key", "5651751736123");
        shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName()).applicationInfo.metaData = metaData;
        // setup() takes the activity through create, start and resume, which gives it the content
        // root that the banner checks search later.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        say("application create, then Initalize (twice)");
        ChannelSDK_mi channel = new ChannelSDK_mi();
        channel.onApplicationCreate(application);
        // The first store manager is kept so the identity check in the printout shows whether it
        // survives the second Initalize call with a different manager.
        ChannelStoreManager storeManager = new ChannelStoreManager(activity, true);
        channel.Initalize(storeManager);
        channel.Initalize(new ChannelStoreManager(activity, false));

        say("name " + channel.getChannelName() + ", version " + channel.getChannelVersion()
                + ", activity is ours " + (channel.getCurrentActivity() == activity)
                + ", intent " + channel.getIntent() + ", store manager is ours " + (channel.getStoreManager() == storeManager)
                + ", sandbox " + channel.isSandboxEnabled());
        channel.SetEnvironment();

        channel.openHPLink("https://example.com/help");
        // getNextStartedActivity returns and removes the intent started since the last call, or
        // null if openHPLink started nothing.
        say("started " + shadowOf(activity).getNextStartedActivity());

        // The cast throws ClassCastException if getPaymentController returns any other type.
        PaymentController payment = (PaymentController) channel.getPaymentController();
        payment.Initalize(callbacks);
        say("PurchaseItem(order-1001)");
        payment.PurchaseItem("order-1001", "1", "gem_pack", false);
        say("current purchase id " + payment.getCurrentPurchaseID());
        say("RestorePurchase()");
        payment.RestorePurchase();
        say("GetPriceTable()");
        payment.GetPriceTable();
        say("SendPurchaseFailed / SendRequestPurchase");
        payment.SendPurchaseFailed("order-1002", "cancelled");
        payment.SendRequestPurchase("trade-77", "gem_pack", "comp-3", "CNY");
        say("current trade no " + payment.getCurrentTradeNo());
        // Called twice so the output shows whether the value stays the same across calls.
        say("device CRC " + payment.GetFakeDeviceCRC() + ", again " + payment.GetFakeDeviceCRC());

        say("menu key handled " + channel.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        // The kill check runs after the back key, so wasKilled reports whether handling that key
        // called Process.killProcess on this pid.
        say("back key handled " + channel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                + ", process quit " + ShadowProcess.wasKilled(Process.myPid()));

        say("lifecycle");
        channel.onStart();
        channel.onResume();
        channel.onPause();
        channel.onStop();
        channel.onDestroy();

        // setADConfig is called statically before the ad instance is built, so the instance is
        // created after the config is in place.
        BaseGameworksAdTemplate.setADConfig("{\"mi\":{\"appid\":\"2882303761517\",\"inst_id\":\"" + INST_ID
                + "\",\"video_id\":\"" + VIDEO_ID + "\",\"banner_id\":\"" + BANNER_ID + "\"}}");
        GWADSDK_mi ads = new GWADSDK_mi();
        ads.setAdListener(callbacks);
        ads.setAdRewardListener(callbacks);
        ads.setBannerListener(callbacks);
        say("version " + ads.getVersionCode() + ", plugin " + ads.getPluginName() + ", priorities inst "
                + ads.getPriority("inst") + " video " + ads.getPriority("video") + " banner " + ads.getPriority("banner")
                + " splash " + ads.getPriority("splash") + ", banner available " + ads.isBannerAdAvaliable());

        say("enableTestMode, initComponents; preloadAd before the SDK is ready");
        ads.enableTestMode();
        ads.initComponents(activity);
        ads.preloadAd(activity, callbacks);
        // Runs everything queued on the paused main looper, so preload callbacks fire before the
        // availability flags are printed.
        shadowOf(Looper.getMainLooper()).idle();
        say("inst loaded " + ads.isInstAdAvaliable() + ", video loaded " + ads.isVideoAdAvaliable());

        say("showAd(inst)");
        ads.showAd(activity, "inst");
        say("showAd(video)");
        ads.showAd(activity, "video");

        ViewGroup root = activity.findViewById(android.R.id.content);
        say("showBanner");
        ads.showBanner(activity);
        // The banner container is taken as the last child of the content root; this holds only if
        // showBanner appended its view there.
        ViewGroup banner = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        say("banner " + banner.getLayoutParams().width + "x" + banner.getLayoutParams().height + ", bottom "
                + ((((android.widget.FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.BOTTOM) == Gravity.BOTTOM));
        // Simulates a tap on the banner's first child, firing whatever click listener it carries.
        banner.getChildAt(0).performClick();
        ads.hideBanner(activity);
        // The child count shows whether hideBanner removed the container or only hid it.
        say("hidden, root views " + root.getChildCount());
        ads.setBannerLayoutGravity(Gravity.TOP);
        ads.reloadBanner(activity);
        // The container is looked up again after reload because reloadBanner may have replaced the
        // view; the check confirms it stayed hidden and took the TOP gravity set just before.
        banner = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        say("reloaded hidden " + (banner.getVisibility() != android.view.View.VISIBLE) + ", top "
                + ((((android.widget.FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.TOP) == Gravity.TOP));

        say("onActivityDestroy, then showAd(inst) does nothing");
        // After this call, the following showAd for inst is the case the printed line says does
        // nothing.
        ads.onActivityDestroy(activity);
        ads.showAd(activity, "inst");

        say("a slot that can't be served: inst id not-an-id");
        BaseGameworksAdTemplate.setADConfig("{\"mi\":{\"appid\":\"2882303761517\",\"inst_id\":\"not-an-id\"}}");
        // A fresh instance is created so it is built under the failing config rather than the one
        // the first instance saw.
        GWADSDK_mi failing = new GWADSDK_mi();
        failing.setAdListener(callbacks);
        failing.initComponents(activity);
        failing.preloadAd(activity, callbacks);
        shadowOf(Looper.getMainLooper()).idle();
        failing.showAd(activity, "inst");
        say("ten minutes later (a retry every 75 s, 5 at most)");
        // idleFor advances the shadow clock ten minutes and runs each delayed task as it falls
        // due; 600 s at 75 s per retry would allow eight retries, so the printed limit of five is
        // what caps them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
    }
}
