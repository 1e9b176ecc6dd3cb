/*
 * Checks the mi ad plug-in under Robolectric through the calls it makes on a Recorder, the views
 * it puts in the activity's content root and the lines it logs. setUp builds an activity and a
 * full mi configuration, and tests that need another replace it with configure before building a
 * plug-in. startedPlugin idles the main looper because the preload completes only once posted work
 * runs, and delays are checked with idleFor, which advances Robolectric's clock.
 */
package com.brineria.gameworks_adsdk.gwadsdk_mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brineria.gameworks_adsdk.gwadsdkcore.BaseGameworksAdTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADBannerListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADPreloadListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADRewardListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GWADSDK_miTest {
    /**
     * Slot ids the plug-in is expected to serve; not-an-id, used in some tests, is one it fails to
     * load.
     */
    private static final String INST_ID = "0123456789abcdef0123456789abcdef";
    private static final String VIDEO_ID = "fedcba9876543210fedcba9876543210";
    private static final String BANNER_ID = "00112233445566778899aabbccddeeff";

    /**
     * Kept per test instance; each entry is kind:mark, except bannerError, which carries its
     * reason.
     */
    private final List<String> heard = new ArrayList<>();
    private final Recorder recorder = new Recorder();
    private Activity activity;

    /**
     * Records each listener call in heard; the reasons for preload and show failures are dropped,
     * so assertions check only kind and mark.
     */
    private class Recorder implements IGameworksADPreloadListener, IGameworksADShowListener,
            IGameworksADRewardListener, IGameworksADBannerListener {
        public void onPreloadSuccess(String mark) { heard.add("preload:" + mark); }
        public void onPreloadFailed(String mark, String reason) { heard.add("preloadFailed:" + mark); }
        public void onShowSuccess(String mark) { heard.add("show:" + mark); }
        public void onShowFailed(String mark, String reason) { heard.add("showFailed:" + mark); }
        public void onADClick(String mark) { heard.add("click:" + mark); }
        public void onADClose(String mark) { heard.add("close:" + mark); }
        public void onADComplete(String mark) { heard.add("complete:" + mark); }
        public void onADRewardSuccess(String mark) { heard.add("reward:" + mark); }
        public void onBannerClose(String mark) { heard.add("bannerClose:" + mark); }
        public void onBannerError(String reason) { heard.add("bannerError:" + reason); }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A full config with ids and no priorities, so each type falls back to the plug-in's
        // default.
        configure("\"appid\":\"2882303761517\",\"inst_id\":\"" + INST_ID + "\",\"video_id\":\"" + VIDEO_ID
                + "\",\"banner_id\":\"" + BANNER_ID + "\"");
    }

    /**
     * Wraps the fields in the mi object and replaces the whole shared configuration, so any field
     * not listed here is gone.
     */
    private static void configure(String miFields) throws Exception {
        BaseGameworksAdTemplate.setADConfig("{\"mi\":{" + miFields + "}}");
    }

    /**
     * Listeners are set before initComponents and preloadAd so no callback is missed, and the idle
     * runs the preload that waits for the SDK.
     */
    private GWADSDK_mi startedPlugin() {
        GWADSDK_mi plugin = new GWADSDK_mi();
        plugin.setAdListener(recorder);
        plugin.setAdRewardListener(recorder);
        plugin.setBannerListener(recorder);
        plugin.initComponents(activity);
        plugin.preloadAd(activity, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        return plugin;
    }

    private ViewGroup root() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * The last child of the content root, where showBanner appends its container.
     */
    private FrameLayout bannerContainer() {
        return (FrameLayout) root().getChildAt(root().getChildCount() - 1);
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initUsesConfiguredAppIdInTestMode() {
        GWADSDK_mi plugin = new GWADSDK_mi();
        plugin.enableTestMode();
        plugin.initComponents(activity);
        // With test mode on, the SDK's init log names the configured app id and says on stage.
        assertTrue(logged("MimoSdk", "init app id 2882303761517 on stage"));
    }

    @Test
    public void disabledSlotsOrFailedInitLeaveCallsOff() throws Exception {
        // With inst priority 1 and video priority 0, the plug-in is expected never to log Init
        // mimo ad.
        configure("\"appid\":\"2882303761517\",\"inst_id\":\"" + INST_ID + "\",\"inst_priority\":1,\"video_priority\":0");
        GWADSDK_mi disabled = startedPlugin();
        disabled.showAd(activity, "inst");
        assertFalse(logged("GWADSDK", "Init mimo ad"));

        // An empty app id makes SDK init fail; a show after that reaches no listener, and neither
        // plug-in reports anything.
        configure("\"appid\":\"\",\"inst_id\":\"" + INST_ID + "\"");
        GWADSDK_mi failed = startedPlugin();
        failed.showAd(activity, "inst");
        assertTrue(logged("GWADSDK", "init sdk failed"));
        assertEquals(List.of(), heard);
    }

    @Test
    public void configurationRules() throws Exception {
        GWADSDK_mi plugin = new GWADSDK_mi();
        // With setUp's config and no priorities, each served type gets 10 and splash gets 0, and
        // the configured banner id makes banners available.
        assertEquals("0108", plugin.getVersionCode());
        assertEquals("mi", plugin.getPluginName());
        assertEquals(10, plugin.getPriority("inst"));
        assertEquals(10, plugin.getPriority("video"));
        assertEquals(10, plugin.getPriority("banner"));
        assertEquals(0, plugin.getPriority("splash"));
        assertTrue(plugin.isBannerAdAvaliable());

        // Configured priorities win: inst 3 and banner 1, and banner priority 1 is expected to
        // leave banners unavailable.
        configure("\"inst_priority\":3,\"banner_id\":\"" + BANNER_ID + "\",\"banner_priority\":1");
        assertEquals(3, plugin.getPriority("inst"));
        assertEquals(1, plugin.getPriority("banner"));
        assertFalse(plugin.isBannerAdAvaliable());

        // The ids 0, null and empty each switch banners off, giving priority 0 even though
        // banner_priority says 5.
        for (String disabledId : new String[]{"0", "null", ""}) {
            configure("\"banner_id\":\"" + disabledId + "\",\"banner_priority\":5");
            assertEquals(disabledId, 0, plugin.getPriority("banner"));
            assertFalse(plugin.isBannerAdAvaliable());
        }
    }

    @Test
    public void preloadBeforeSdkReadyIsReplayed() {
        GWADSDK_mi plugin = new GWADSDK_mi();
        plugin.initComponents(activity);
        plugin.preloadAd(activity, recorder);
        // Nothing is reported until the looper runs the replayed preload; one preload:mi then
        // covers both inst and video.
        assertEquals(List.of(), heard);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("preload:mi"), heard);
        assertTrue(plugin.isInstAdAvaliable());
        assertTrue(plugin.isVideoAdAvaliable());
    }

    @Test
    public void failedLoadRetriesAfter75SecondsAtMostFiveTimes() throws Exception {
        configure("\"appid\":\"2882303761517\",\"inst_id\":\"not-an-id\",\"video_id\":\"" + VIDEO_ID + "\"");
        startedPlugin();
        assertEquals(List.of("preloadFailed:mi"), heard);
        // The first failure came at once; at 74 s there is no retry yet, and at 75 s the first
        // retry reports a second failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(74));
        assertEquals(1, heard.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, heard.size());
        // Twenty more minutes add only four more failures, 6 in all (1 + 5), so retries stop after
        // five.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertEquals(6, heard.size());
    }

    @Test
    public void interstitialShowsClosesAndReloads() {
        GWADSDK_mi plugin = startedPlugin();
        heard.clear();
        plugin.showAd(activity, "inst");
        // An interstitial reports show, close and complete in that order, then a fresh preload, so
        // the slot is loaded again.
        assertEquals(List.of("show:mi", "close:mi", "complete:mi", "preload:mi"), heard);
        assertTrue(plugin.isInstAdAvaliable());
    }

    @Test
    public void rewardedVideoRewardsOnCompletionAndPreloadsAgain() {
        GWADSDK_mi plugin = startedPlugin();
        heard.clear();
        plugin.showAd(activity, "video");
        // The video's close arrives with ok in place of the mark, then the reward follows, and the
        // slot is available again without a preload report.
        assertEquals(List.of("close:ok", "reward:mi"), heard);
        assertTrue(plugin.isVideoAdAvaliable());
    }

    @Test
    public void showOnSlotNotLoadedFails() throws Exception {
        // The inst id cannot load and the video id is absent, so both shows fail.
        configure("\"appid\":\"2882303761517\",\"inst_id\":\"not-an-id\"");
        GWADSDK_mi plugin = startedPlugin();
        heard.clear();
        plugin.showAd(activity, "inst");
        plugin.showAd(activity, "video");
        assertEquals(List.of("showFailed:mi", "showFailed:mi"), heard);
    }

    @Test
    public void bannerShowsAtBottomInPortraitOrTopAndHides() {
        GWADSDK_mi plugin = startedPlugin();
        int rootViews = root().getChildCount();
        plugin.showBanner(activity);
        FrameLayout banner = bannerContainer();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // In portrait the container is 320 by 48, centered at the bottom by default, visible, and
        // holds one child.
        assertEquals(320, params.width);
        assertEquals(48, params.height);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());

        plugin.hideBanner(activity);
        // Hiding takes the container out and restores the root's child count.
        assertEquals(rootViews, root().getChildCount());

        // The caller sets only the vertical gravity; horizontal centering is kept.
        plugin.setBannerLayoutGravity(Gravity.TOP);
        plugin.showBanner(activity);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) bannerContainer().getLayoutParams()).gravity);
    }

    @Test
    @Config(qualifiers = "land")
    public void bannerSizeInLandscape() {
        startedPlugin().showBanner(activity);
        ViewGroup.LayoutParams params = bannerContainer().getLayoutParams();
        // Landscape gives a container of 146 by 22.
        assertEquals(22, params.height);
        assertEquals(146, params.width);
    }

    @Test
    public void reloadBannerBuildsItHidden() {
        GWADSDK_mi plugin = startedPlugin();
        plugin.reloadBanner(activity);
        // reloadBanner builds the container but leaves it GONE.
        assertEquals(View.GONE, bannerContainer().getVisibility());
    }

    @Test
    public void bannerCloseAndErrorReachListener() throws Exception {
        GWADSDK_mi plugin = startedPlugin();
        heard.clear();
        plugin.showBanner(activity);
        // A click on the container's first child is expected to report the banner close.
        bannerContainer().getChildAt(0).performClick();

        configure("\"appid\":\"2882303761517\",\"banner_id\":\"not-an-id\"");
        GWADSDK_mi failing = startedPlugin();
        failing.showBanner(activity);
        // A banner id that cannot load reports an error whose reason names the id.
        assertEquals(List.of("bannerClose:mi", "bannerError:no ad for id not-an-id"), heard);
    }

    @Test
    public void activityDestroyTurnsPluginOff() {
        GWADSDK_mi plugin = startedPlugin();
        heard.clear();
        int rootViews = root().getChildCount();
        // After destroy, shows reach no listener and add no view.
        plugin.onActivityDestroy(activity);
        plugin.showAd(activity, "inst");
        plugin.showBanner(activity);
        assertEquals(List.of(), heard);
        assertEquals(rootViews, root().getChildCount());

        // Running initComponents and preloadAd again brings the plug-in back, and an inst show
        // then reports as usual.
        plugin.initComponents(activity);
        plugin.preloadAd(activity, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        plugin.showAd(activity, "inst");
        assertEquals(List.of("preload:mi", "show:mi", "close:mi", "complete:mi", "preload:mi"), heard);
    }
}
