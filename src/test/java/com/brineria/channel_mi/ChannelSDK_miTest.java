/*
 * Checks the mi payment channel and its PaymentController under Robolectric through what they log,
 * start and report. Meta-data is planted in the package manager shadow before onApplicationCreate
 * reads it. Most tests build a fresh channel around a new ChannelStoreManager, while the purchase
 * tests share one controller whose callback appends each report, prefixed by its kind, to heard.
 * Assertions read Robolectric's captured log by tag and substring, its queue of started activities
 * and its record of killed processes.
 */
package com.brineria.channel_mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;

import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.IPaymentCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelSDK_miTest {
    /**
     * Static because the callback on the shared controller outlives each test instance; setUp
     * clears it so each test sees only its own reports.
     */
    private static final List<String> heard = new ArrayList<>();
    // PaymentController.Initalize takes effect once per process, so the tests share one controller.
    private static PaymentController gameController;

    private Application application;
    private Activity activity;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        heard.clear();
    }

    /**
     * Writes the two keys into the app's application info, where the channel is expected to read
     * them; a null value still stores its key.
     */
    private void giveMetaData(String appId, String appKey) {
        Bundle metaData = new Bundle();
        metaData.putString(ChannelSDK_mi.APP_ID, appId);
        metaData.putString(ChannelSDK_mi.APP_KEY, appKey);
        shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName()).applicationInfo.metaData = metaData;
    }

    /**
     * Builds a channel and runs Initalize, the step that gives it a store manager and a payment
     * controller.
     */
    private ChannelSDK_mi startedChannel(ChannelStoreManager storeManager) {
        ChannelSDK_mi channel = new ChannelSDK_mi();
        channel.Initalize(storeManager);
        return channel;
    }

    /**
     * Creates the shared controller on first use and attaches a callback that records each report
     * as kind:result, for example purchase:order-7,9000,,.
     */
    private PaymentController gameController() {
        if (gameController == null) {
            gameController = (PaymentController) startedChannel(new ChannelStoreManager(activity, false)).getPaymentController();
            gameController.Initalize(new IPaymentCallback() {
                public void OnProcessPurchaseCallback(String result) { heard.add("purchase:" + result); }
                public void OnPurchaseFailedCallback(String result) { heard.add("failed:" + result); }
                public void OnRestoreCallback(String result) { heard.add("restore:" + result); }
                public void OnRequestPurchaseCallback(String result) { heard.add("request:" + result); }
                public void OnPriceGetCallback(String result) { heard.add("price:" + result); }
            });
        }
        return gameController;
    }

    /**
     * True when any log line under the tag contains the text; it matches a substring, so a message
     * may carry more text around it.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void applicationCreateInitsSdkFromMetaData() {
        // The app id carries a string: prefix, and the log is expected to show the id without it,
        // paired with the key.
        giveMetaData("string:2882303761517", "5651751736123");
        new ChannelSDK_mi().onApplicationCreate(application);
        assertTrue(logged(ChannelSDK_mi.DEBUG_TAG, "ID:2882303761517,KEY:5651751736123"));
        assertFalse(logged(ChannelSDK_mi.DEBUG_TAG, "onInitFail"));
    }

    @Test
    public void missingAppIdLogsInitFailure() {
        // With no app id, the log is expected to show ID:0 and an init failure.
        giveMetaData(null, "5651751736123");
        new ChannelSDK_mi().onApplicationCreate(application);
        assertTrue(logged(ChannelSDK_mi.DEBUG_TAG, "ID:0,"));
        assertTrue(logged(ChannelSDK_mi.DEBUG_TAG, "onInitFail"));
    }

    @Test
    public void secondInitalizeDoesNothing() {
        ChannelStoreManager first = new ChannelStoreManager(activity, false);
        ChannelSDK_mi channel = startedChannel(first);
        Object controller = channel.getPaymentController();
        // A second Initalize with another store manager must leave the first store manager and the
        // first controller in place.
        channel.Initalize(new ChannelStoreManager(activity, true));
        assertSame(first, channel.getStoreManager());
        assertSame(controller, channel.getPaymentController());
    }

    @Test
    public void channelFacts() {
        ChannelStoreManager storeManager = new ChannelStoreManager(activity, true);
        ChannelSDK_mi channel = startedChannel(storeManager);
        // Activity and intent come from the store manager's activity, and the sandbox flag comes
        // from its constructor argument, here true.
        assertEquals("mi", channel.getChannelName());
        assertEquals("1", channel.getChannelVersion());
        assertSame(activity, channel.getCurrentActivity());
        assertSame(activity.getIntent(), channel.getIntent());
        assertSame(storeManager, channel.getStoreManager());
        assertTrue(channel.isSandboxEnabled());
        channel.SetEnvironment();
        // The SetEnvironment trace is expected under the payment library's default log tag.
        assertTrue(logged("GameWorksPayment", "SetEnvironment"));
    }

    @Test
    public void currentActivityBeforeInitalizeLogsError() {
        // With no store manager, the channel logs the error first and then fails with a
        // NullPointerException.
        assertThrows(NullPointerException.class, new ChannelSDK_mi()::getCurrentActivity);
        assertTrue(logged("GameWorksPayment", "ChannelStoreManager is not initialized"));
    }

    @Test
    public void openHPLinkViewsUrl() {
        startedChannel(new ChannelStoreManager(activity, false)).openHPLink("https://example.com/help");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/help", started.getDataString());
    }

    @Test
    public void backKeyQuitsOtherKeysDoNot() {
        ChannelSDK_mi channel = startedChannel(new ChannelStoreManager(activity, false));
        // Menu is tried first because, once back has quit the process, wasKilled stays true and
        // could no longer show that other keys leave the process running.
        assertFalse(channel.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Back is handled, returns true and ends the process, which ShadowProcess only records.
        assertTrue(channel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void lifecycleLogs() {
        ChannelSDK_mi channel = startedChannel(new ChannelStoreManager(activity, false));
        channel.onPause();
        channel.onResume();
        channel.onStart();
        channel.onStop();
        channel.onDestroy();
        for (String call : new String[]{"onPause()", "onResume()", "onStart()", "onStop()", "onDestroy()"}) {
            // The call's name is the assertion message, so a failure names the lifecycle method
            // whose log line is absent.
            assertTrue(call, logged(ChannelSDK_mi.DEBUG_TAG, call));
        }
    }

    @Test
    public void purchaseReportsOrderToGame() {
        PaymentController controller = gameController();
        controller.PurchaseItem("order-7", "1", "gem_pack", false);
        // The report is the order id, then 9000, then two empty fields, and the order id becomes
        // the current purchase id.
        assertEquals(List.of("purchase:order-7,9000,,"), heard);
        assertEquals("order-7", controller.getCurrentPurchaseID());
    }

    @Test
    public void purchaseWithoutCallbackLogsError() {
        // A controller from a new channel, never given a callback, is expected to log an error
        // instead of reporting.
        startedChannel(new ChannelStoreManager(activity, false)).getPaymentController().PurchaseItem("order-8", "1", "gem_pack", false);
        assertTrue(logged("PaymentController", "IPaymentCallback is null"));
    }

    @Test
    public void restoreGivesEmptyTable() {
        gameController().RestorePurchase();
        assertEquals(List.of("restore:{}"), heard);
    }

    @Test
    public void priceTableEmptyUntilCached() {
        PaymentController controller = gameController();
        controller.GetPriceTable();
        // The test sets the cache field directly; the finally block puts {} back so later tests on
        // the shared controller still start from an empty table.
        controller._cachedpriceTable = "{\"gem_pack\":\"6.00\"}";
        try {
            controller.GetPriceTable();
        } finally {
            controller._cachedpriceTable = "{}";
        }
        assertEquals(List.of("price:{}", "price:{\"gem_pack\":\"6.00\"}"), heard);
    }

    @Test
    public void reportsReachGame() {
        PaymentController controller = gameController();
        controller.SendPurchaseFailed("order-9", "cancelled");
        controller.SendRequestPurchase("trade-1", "gem_pack", "comp-2", "CNY");
        // Each report joins its arguments with commas, and the request's trade id is kept as the
        // current trade number.
        assertEquals(List.of("failed:order-9,cancelled", "request:trade-1,gem_pack,comp-2,CNY"), heard);
        assertEquals("trade-1", controller.getCurrentTradeNo());
    }

    @Test
    public void deviceCrcFollowsDeviceIdentifiers() {
        String crc = startedChannel(new ChannelStoreManager(activity, false)).getPaymentController().GetFakeDeviceCRC();
        // Two controllers on the same device are expected to agree; changing ANDROID_ID below must
        // change the CRC.
        assertEquals(crc, startedChannel(new ChannelStoreManager(activity, false)).getPaymentController().GetFakeDeviceCRC());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d5e6f");
        assertNotEquals(crc, startedChannel(new ChannelStoreManager(activity, false)).getPaymentController().GetFakeDeviceCRC());
    }
}
