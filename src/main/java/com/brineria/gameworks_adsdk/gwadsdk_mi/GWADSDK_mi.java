/*
 * Adapts MimoSdk's interstitial, rewarded video and banner workers to the host's ad template
 * interface, using the plugin mark "mi" for its config lookups. initComponents starts the SDK only
 * when the interstitial or video priority is above 1. A preloadAd that arrives before the SDK is
 * ready is held through needRecallPreload until init succeeds; preload_internal then loads each
 * slot whose scene ID is set and whose priority is above 1. Load callbacks set the flags the show
 * methods check, and dismiss or failure callbacks clear them and start a reload or a delayed
 * retry. showBanner and hideBanner post their work to the UI thread, where they build, reuse or
 * tear down a FrameLayout container registered with GWADBannerManager.
 */
package com.brineria.gameworks_adsdk.gwadsdk_mi;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.BaseGameworksAdTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.GWADBannerManager;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADBannerListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADPreloadListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADRewardListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksAdEventTrackListener;
import com.brineria.gameworks_adsdk.utils.GLog;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.Locale;

/**
 * Ad plugin that serves interstitial, rewarded video and banner ads through MimoSdk. The
 * availability flags are set only by load callbacks and cleared on dismiss, failure or activity
 * destroy. The show methods read those flags.
 */
public class GWADSDK_mi extends BaseGameworksAdTemplate implements IGameworksADTemplate {

    /**
     * getPluginName returns this mark, and every app ID, scene ID and priority lookup goes through
     * getPluginName; most listener calls also pass it as the source tag.
     */
    public static final String ADSRV_MARK = "mi";//广告源标示
    public static final String ADSRV_VERSION = "0108";  // 当前SDK插件版本号
    private Activity         currentActivity = null;

    /**
     * Set only by the SDK init success callback, and cleared on init failure and on activity
     * destroy. Preload, show and banner paths return early while it is false.
     */
    private boolean isInitialized = false;      //是否初始化完毕
    /**
     * Read only inside initComponents, so enableTestMode must be called before it to turn on the
     * SDK's debug and stage modes.
     */
    private boolean isDebug = false;    // 是否开启SDK调试模式

    /**
     * The load methods return early while their flag is true, so a loaded ad is kept until it is
     * shown, fails or the activity is destroyed.
     */
    private boolean instAdAvaliable = false;
    private boolean videoAdAvaliable = false;
    IAdWorker mInstAd, mBannerAd;
    IRewardVideoAdWorker mRewardVideoAd;

    /**
     * Return values of getCurrentOrientation.
     */
    private static final int VERTICAL = 0;
    private static final int HORIZONTAL = 1;

    private IGameworksADPreloadListener preloadListener;
    private IGameworksADShowListener showListener;
    private IGameworksADRewardListener rewardListener;
    private IGameworksADBannerListener bannerlistener;

    private FrameLayout mBannerContainer;

    /**
     * Shared by the interstitial and video failure retries and never reset. Each delayed retry
     * decrements it first and proceeds only while it stays above zero: 6 → 5 … → 1 gives five
     * retries in all, and the sixth decrement reaches 0 and stops.
     */
    private int retryTimes=6;       // 广告重试次数
    /**
     * Changed only through setBannerLayoutGravity, which accepts just Gravity.TOP or
     * Gravity.BOTTOM and ignores any other value.
     */
    private int view_gravity=Gravity.BOTTOM;  // banner显示位置

    /**
     * Set when preloadAd arrives before the SDK is ready. The init success callback replays the
     * preload with the stored activity and listener, then clears the flag.
     */
    private boolean needRecallPreload = false;

    @Override
    public String getVersionCode() {
        return ADSRV_VERSION;
    }

    @Override
    public String getPluginName() {
        return ADSRV_MARK;
    }

    @Override
    public void initComponents(Activity activity)
    {
        currentActivity = activity;

        // Example: inst priority 1 and video priority 0 return before MimoSdk.init. isInitialized
        // then stays false, so the banner methods also do nothing, whatever the banner priority.
        if(getPriority("inst")<=1 && getPriority("video")<=1)
            return;

        if(isDebug)
        {
            MimoSdk.setDebugOn();
            MimoSdk.setStageOn();
        }

        String appid =getAppid(getPluginName());
        GLog.Log(String.format("[GWADSDK_mi]initComponents: Init mimo ad using appid:%s", appid));
        GLog.Log(String.format("[GWADSDK_mi]当前米盟广告版本号:%s", ADSRV_VERSION));

        MimoSdk.init(currentActivity.getApplicationContext(), appid, "fake_app_key", "fake_app_token",
                new IMimoSdkListener() {
                    @Override
                    public void onSdkInitSuccess() {
                        isInitialized = true;
                        GLog.Log("GWADSDK_mi: init sdk success.");

                        // The replay needs both a stored activity and a stored listener. If either
                        // is null, the flag is still cleared below and nothing is loaded.
                        if(needRecallPreload && currentActivity!=null && preloadListener!=null)
                        {
                            // 补做初始化完成前被推迟的预加载
                            preload_internal(currentActivity, preloadListener);
                        }
                        needRecallPreload = false;
                    }

                    @Override
                    public void onSdkInitFailed() {
                        isInitialized = false;
                        GLog.LogError("GWADSDK_mi: init sdk failed.");
                    }
                });


    }

    @Override
    public boolean isInstAdAvaliable()
    {
        return instAdAvaliable;
    }

    @Override
    public boolean isVideoAdAvaliable()
    {
        return videoAdAvaliable;
    }

    @Override
    public boolean isBannerAdAvaliable()
    {
        // Reports availability from the config alone (priority above 1 and a scene ID set), not
        // from whether a banner has loaded.
        if(getPriority("banner")<=1 || TextUtils.isEmpty(GWADSDK_mi.getBannerSceneID(getPluginName())))
            return false;
        return true;
    }

    @Override
    public int getPriority(String ADType)
    {
        // ADType is compared with equals, so it must be non-null. Unknown types get priority 0.
        if(ADType.equals("inst"))
        {
            // 10 is passed as the default to the base-class priority lookup.
            return getInstAdPriority(getPluginName(),10);
        }
        else if(ADType.equals("video"))
        {
            return getVideoAdPriority(getPluginName(),10);
        }
        else if(ADType.equals("banner"))
        {
            // A banner scene ID of "0", the literal text "null" or an empty value forces priority
            // 0. Every banner path needs a priority above 1, so this disables banners.
            if(TextUtils.equals(getBannerSceneID(getPluginName()),"0")
                    || TextUtils.equals(getBannerSceneID(getPluginName()),"null")
                    || TextUtils.isEmpty(getBannerSceneID(getPluginName())))
                return 0;

            return getBannerAdPriority(getPluginName(),10);
        }
        else
        {
            return 0;
        }
    }

    @Override
    public void enableTestMode()
    {
        isDebug=true;
    }

    @Override
    public void setAdEventTrackListener(IGameworksAdEventTrackListener callback) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void onActivityDestroy(Activity activity)
    {
        // Clearing this makes all later show, preload and banner calls no-ops until init succeeds
        // again. The recycled workers no longer count as loaded. Recycle exceptions are swallowed.
        isInitialized = false;
        instAdAvaliable = false;
        videoAdAvaliable = false;
        try
        {
            if(mRewardVideoAd!=null)
                mRewardVideoAd.recycle();
            if(mInstAd!=null)
                mInstAd.recycle();
            if(mBannerAd!=null)
                mBannerAd.recycle();
        }
        catch (Exception e)
        {}

    }

    @Override
    public void onActivityStart(Activity activity) {
    }

    @Override
    public void onActivityStop(Activity activity) {

    }


    /**
     * Only the four portrait request constants map to VERTICAL. Every other value, including
     * unspecified and sensor-driven orientations, counts as HORIZONTAL. Reads currentActivity, so
     * initComponents must have run.
     */
    private int getCurrentOrientation(){
        int currentOrientation = HORIZONTAL;
        switch (currentActivity.getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT: // 竖屏类方向
                currentOrientation = VERTICAL;
                break;
           default:
                currentOrientation = HORIZONTAL;
        }
        return currentOrientation;
    }

    /**  默认预加载广告 */
    @Override
    public void preloadAd(Activity activity,IGameworksADPreloadListener listener)
    {
        // Stored before the readiness check so that a deferred preload replays with this listener.
        preloadListener  = listener;

        // Deferral depends on the SDK's own readiness, not on isInitialized.
        if(!MimoSdk.isSdkReady())
        {
            needRecallPreload = true;
            GLog.LogError("GWADSDK_mi::preloadAd sdk尚未初始化完毕，将延迟加载广告");
            return;
        }

        preload_internal(activity, preloadListener);
    }

    private void preload_internal(Activity activity,IGameworksADPreloadListener listener)
    {
        // If the SDK is ready but isInitialized is false, as after onActivityDestroy, the call
        // returns here without deferring. Nothing loads and the listener is not told.
        if(!isInitialized)
            return;

        GLog.LogWarning("GWADSDK_mi::preloadAd，广告加载中");

        // Each slot is checked on its own. A missing scene ID or a priority of 1 or less skips
        // that slot with a log line and no listener call.
        if(!TextUtils.isEmpty(getInstSceneID(getPluginName())) && getPriority("inst")>1)
        {
            loadFullScreenAdSlot(listener);
        }
        else
        {
            GLog.LogError(String.format(Locale.getDefault(),"GWADSDK_mi::preloadAd，loadFullScreenAdSlot fail , inst id: %s  priority: %d",
                    getInstSceneID(getPluginName()),getPriority("inst")));
        }

        if(!TextUtils.isEmpty(getVideoSceneID(getPluginName())) && getPriority("video")>1)
        {
            loadRewardVideoAdSlot(listener);
        }
        else
        {
            GLog.LogError(String.format(Locale.getDefault(),"GWADSDK_mi::preloadAd，loadRewardVideoAdSlot fail , video id: %s  priority: %d",
                    getVideoSceneID(getPluginName()),getPriority("video")));
        }
    }

    /** 加载插屏广告 */
    private void loadFullScreenAdSlot(final IGameworksADPreloadListener preloadListener)
    {
        // A loaded, unshown interstitial is kept rather than replaced. The flag is cleared on
        // dismiss, failure or activity destroy.
        if(isInstAdAvaliable())
        {
            GLog.LogError("GWADSDK_mi::loadFullScreenAdSlot inst ad is available, skip loading");
            return;
        }

        try
        {
            getCurrentOrientation();
            // The interstitial attaches to the activity's decor view, not to a layout owned by the
            // game. The previous worker is released before a new one replaces it.
            if(mInstAd!=null)
                mInstAd.recycle();
            ViewGroup decorView = (ViewGroup)currentActivity.getWindow().getDecorView();
            // The anonymous listener reads showListener when each event fires, so a later
            // setAdListener still receives the events. preloadListener, however, is the one
            // captured for this load.
            mInstAd = AdWorkerFactory. getAdWorker(currentActivity,decorView, new MimoAdListener(){
                @Override
                public void onAdPresent() {
                    if(showListener!=null)
                        showListener.onShowSuccess(GWADSDK_mi.ADSRV_MARK);

                }

                @Override
                public void onAdClick() {

                    if(showListener!=null)
                        showListener.onADClick(GWADSDK_mi.ADSRV_MARK);
                }

                @Override
                public void onAdDismissed() {

                    // Close is reported before complete, and both go to the same show listener.
                    if(showListener!=null)
                        showListener.onADClose(GWADSDK_mi.ADSRV_MARK);

                    if(showListener!=null)
                        showListener.onADComplete(GWADSDK_mi.ADSRV_MARK);

                    instAdAvaliable = false;

                    // Reloads only the interstitial, passing on the preload listener this load was
                    // given.
                    loadFullScreenAdSlot(preloadListener);
                }

                @Override
                public void onAdFailed(String reason) {
                    GLog.LogError("GWADSDK_mi::loadFullScreenAdSlot inst onAdFailed, ERROR :"+reason);
                    instAdAvaliable=false;

                    if(preloadListener!=null)
                        preloadListener.onPreloadFailed(GWADSDK_mi.ADSRV_MARK,reason);
                    instAdAvaliable = false;

                    // Retries go through preloadAd, which reloads both slots, though a slot
                    // already holding a loaded ad skips itself. The Handler uses the looper of the
                    // thread running this callback, and the delay is 75000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retryTimes--;
                            if(retryTimes>0)
                                preloadAd(currentActivity,preloadListener);

                        }
                    }, 75000);
                }

                @Override
                public void onAdLoaded(int i) {

                    GLog.Log("GWADSDK_mi::loadFullScreenAdSlot inst onAdLoaded");

                    // Set before the listener is told, so the listener can show the slot at once.
                    instAdAvaliable = true;
                    if(preloadListener!=null)
                        preloadListener.onPreloadSuccess(GWADSDK_mi.ADSRV_MARK);
                }

                @Override
                public void onStimulateSuccess() {

                }

            }, AdType.AD_INTERSTITIAL);

            mInstAd.load(getInstSceneID(getPluginName()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /** 视频广告 */
    private void loadRewardVideoAdSlot(final IGameworksADPreloadListener preloadListener)
    {
        // Read once so the failure log shows the scene ID this worker was built with.
        final String videoSceneId = getVideoSceneID(getPluginName());

        if(isVideoAdAvaliable())
        {
            GLog.LogError("GWADSDK_mi::loadRewardVideoAdSlot video ad is available, skip loading");
            return;
        }

        try {

            if(mRewardVideoAd!=null)
                mRewardVideoAd.recycle();

            // Unlike the interstitial, the video worker is built from the application context and
            // bound to its scene ID when created, so load() takes no ID.
            mRewardVideoAd = AdWorkerFactory.getRewardVideoAdWorker(currentActivity.getApplicationContext(),videoSceneId,AdType.AD_REWARDED_VIDEO);
            mRewardVideoAd.setListener(new MimoRewardVideoListener(){

                @Override
                public void onAdPresent() {

                }

                @Override
                public void onVideoStart() {
                    GLog.Log("GWADSDK_mi::onAdShow - onVideoStart");
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoComplete() {
                    // The reward is granted when playback completes, not on dismissal. The flag is
                    // cleared here and again on dismiss.
                    if(showListener!=null)
                        showListener.onADClose("ok");

                    if(rewardListener!=null)
                        rewardListener.onADRewardSuccess(GWADSDK_mi.ADSRV_MARK);

                    videoAdAvaliable = false;
                    GLog.LogError("GWADSDK_mi:onVideoComplete");
                }

                @Override
                public void onAdDismissed() {

                    videoAdAvaliable = false;
                    //重新加载广告
                    preloadAd(currentActivity,preloadListener);
                }

                @Override
                public void onAdFailed(String reason) {

                    GLog.LogError("[GWADSDK_mi]loadRewardVideoAd-> onAdFailed, " + videoSceneId+" "+reason);
                    if(preloadListener!=null)
                        preloadListener.onPreloadFailed(GWADSDK_mi.ADSRV_MARK,reason);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retryTimes--;
                            if(retryTimes>0)
                                preloadAd(currentActivity,preloadListener);

                        }
                    }, 75000);
                }

                @Override
                public void onAdLoaded(int i) {
                    GLog.Log("GWADSDK_mi::loadRewardVideoAd video onAdLoaded");
                    // Only the flag is set. The preload listener gets no success call for video,
                    // only failures.
                    videoAdAvaliable = true;
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onStimulateSuccess() {

                }


            });
            mRewardVideoAd.load();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /** Banner广告 */
    private void loadBannerAdSlot(boolean isShowDefault) throws Exception
    {
        // Both the plugin's init flag and the SDK's readiness must hold; otherwise the call
        // silently does nothing.
        if(!isInitialized)
            return;

        if(!MimoSdk.isSdkReady())
            return;

        final String bannerId = getBannerSceneID(getPluginName());

        if(!TextUtils.isEmpty(bannerId) && getPriority("banner")>1)
        {
            // Releases the previous worker, empties its container and takes it out of the root
            // before a new container and worker are built.
            if(mBannerContainer!=null)
            {
                if(mBannerAd!=null)
                {
                    try
                    {
                        mBannerAd.recycle();
                    }
                    catch (Exception e)
                    {}
                }
                mBannerContainer.removeAllViews();
                GWADBannerManager.GetInstance().removeViewFromRoot(currentActivity, mBannerContainer);
            }

            // Any stored gravity other than TOP becomes BOTTOM.
            int gravity = Gravity.BOTTOM;
            if(view_gravity==Gravity.TOP)
                gravity = Gravity.TOP;

            /* Banner广告接入 */
            int bannerWidth;
            int bannerHeight;

            // Width and height keep a 360:54 ratio.
            int height_dp_Normal = 54;
            int width_dp_Normal = 360;

            DisplayMetrics displayMetrics = currentActivity.getResources().getDisplayMetrics();

            int screW = displayMetrics.widthPixels;
            int screH = displayMetrics.heightPixels;

            // In portrait or square the banner takes the full screen width, e.g. 1080×1920 gives
            // 1080×162. In landscape the height scales with screen width by 54/1136 and the width
            // keeps the ratio: 1920×1080 gives height (int)91.27 = 91 and width (int)(360×91/54) =
            // 606.
            if(screW<=screH)
            {
                bannerWidth = screW;
                bannerHeight = (int)((float)bannerWidth*height_dp_Normal/width_dp_Normal);
            }
            else
            {
                bannerHeight = (int)(height_dp_Normal/1136.0f*screW);
                bannerWidth = (int)(width_dp_Normal*bannerHeight/(float)height_dp_Normal);
            }

            mBannerContainer = new FrameLayout(currentActivity);
            FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
            bannerParams.width = bannerWidth;
            bannerParams.height = bannerHeight;
            // The banner is centred horizontally and pinned to the top or bottom edge.
            bannerParams.gravity = Gravity.CENTER_HORIZONTAL | gravity;
            GWADBannerManager.GetInstance().addViewToRoot(currentActivity, mBannerContainer, bannerParams);
            mBannerAd = AdWorkerFactory.getAdWorker(currentActivity, mBannerContainer, new MimoAdListener() {
                @Override
                public void onAdPresent() {

                    GLog.LogWarning("[GWADSDK_mi]BANNER广告展示");

                }

                @Override
                public void onAdClick() {

                    GLog.LogWarning("[GWADSDK_mi]BANNER广告点击");

                }

                @Override
                public void onAdDismissed() {

                    GLog.LogWarning("[GWADSDK_mi]BANNER广告关闭");
                    if(bannerlistener!=null)
                        bannerlistener.onBannerClose(GWADSDK_mi.ADSRV_MARK);

                }

                @Override
                public void onAdFailed(String reason) {

                    if(bannerlistener!=null)
                        bannerlistener.onBannerError(reason);
                }

                @Override
                public void onAdLoaded(int i) {

                    // 按需设置为隐藏或显示
                    if(!isShowDefault)
                    {
                        mBannerContainer.setVisibility(View.GONE);
                    }
                    else
                    {
                        mBannerContainer.setVisibility(View.VISIBLE);
                        mBannerContainer.bringToFront();
                    }

                }

                @Override
                public void onStimulateSuccess() {

                }

            }, AdType.AD_BANNER);

            // When false, no load is started here. The worker waits for showBanner, which calls
            // loadAndShow on it, and onAdLoaded keeps the container hidden.
            if(isShowDefault)
            {
                mBannerContainer.setVisibility(View.VISIBLE);
                mBannerContainer.bringToFront();
                mBannerAd.loadAndShow(bannerId);
            }
            else
            {
                mBannerContainer.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void reloadAd(Activity activity) {
        if(!isInitialized)
            return;

    }

    @Override
    public void showAd(Activity activity,String type) {

        // Needs initComponents to have run and init to have succeeded. Types other than "inst" and
        // "video" are ignored.
        if(currentActivity==null  || !isInitialized)
            return;


        if(type.equals("inst"))
        {
            showInstAd(activity);
        }
        else if(type.equals("video"))
        {
            showVideoAd(activity);
        }
    }

    @Override
    public void setBannerLayoutGravity(int controlGravity)
    {
        if(controlGravity==Gravity.BOTTOM || controlGravity == Gravity.TOP )
            view_gravity = controlGravity;

    }

    @Override
    public void showBanner(final Activity activity)
    {
        if(currentActivity==null || !isInitialized)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // 如果存在，说明已经初始化了的，直接显示
                try {

                    // An existing container and worker are reused, and loadAndShow requests a
                    // banner with the current scene ID on each call.
                    if(mBannerContainer !=null && mBannerAd != null)
                    {
                        mBannerAd.loadAndShow(getBannerSceneID(getPluginName()));
                        GLog.Log("GWADSDK_mi::BannerView SetVisible");
                        mBannerContainer.setForegroundGravity(view_gravity);
                        mBannerContainer.setVisibility(View.VISIBLE);
                        mBannerContainer.bringToFront();
                    }
                    else
                    {
                        // 尚未创建，重新创建一遍
                        GLog.Log("GWADSDK_mi::BannerView Reload and show");
                        // Builds the container and worker and shows them at once. It still returns
                        // silently if the banner is disabled or the SDK is not ready.
                        loadBannerAdSlot(true);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void hideBanner(final Activity activity)
    {
        if(currentActivity==null || !isInitialized)
            return;


        activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    // Views are cleared and the worker recycled before both references are dropped
                    // and the container leaves the root. The next showBanner then takes the
                    // rebuild branch.
                    if(mBannerContainer !=null)
                    {
                        mBannerContainer.removeAllViews();
                    }

                    if(mBannerAd != null)
                        mBannerAd.recycle();

                    mBannerAd = null;

                    if(mBannerContainer !=null)
                    {
                        GWADBannerManager.GetInstance().removeViewFromRoot(activity,mBannerContainer);
                        mBannerContainer = null;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void reloadBanner(final Activity activity) {
        try
        {
            // Builds a hidden container and an unloaded worker on the calling thread.
            // loadBannerAdSlot makes its own init and readiness checks.
            loadBannerAdSlot(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** 显示插屏广告 */
    @Override
    public void showInstAd(Activity activity)
    {
        // The availability check runs inside the UI-thread runnable, so it reflects the state at
        // the time it runs, not at the time of the call.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(isInstAdAvaliable() && mInstAd!=null)
                {
                    try
                    {
                        mInstAd.show();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // A failure is reported both when show throws and when no ad is loaded.
                        showListener.onShowFailed(GWADSDK_mi.ADSRV_MARK,"mi inst ad not ready");
                    }
                }
                else
                {
                    showListener.onShowFailed(GWADSDK_mi.ADSRV_MARK,"mi inst ad not ready");
                }
            }
        });

    }

    @Override
    public void showVideoAd(Activity activity)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Same pattern as the interstitial: this checks the video flag and worker when the
                // runnable runs.
                if(isVideoAdAvaliable() && mRewardVideoAd!=null)
                {
                    try
                    {
                        mRewardVideoAd.show();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        showListener.onShowFailed(GWADSDK_mi.ADSRV_MARK,"mi inst ad not ready");
                    }
                }
                else
                {
                    showListener.onShowFailed(GWADSDK_mi.ADSRV_MARK,"mi inst ad not ready");
                }
            }
        });
    }

    @Override
    public void setBannerListener(IGameworksADBannerListener callback)
    {
        // Read by the banner callbacks when they fire, so it may be set after the banner is built.
        bannerlistener=  callback;

    }


    @Override
    public void setAdListener(IGameworksADShowListener callback)
    {
        // Shared by the interstitial and video callbacks and by both show methods.
        showListener=  callback;

    }

    @Override
    public void setAdRewardListener(IGameworksADRewardListener callback)
    {
        rewardListener=  callback;
    }

}
