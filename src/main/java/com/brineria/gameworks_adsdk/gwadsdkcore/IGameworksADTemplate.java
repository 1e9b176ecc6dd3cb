/*
 * Defines the calls the game makes on an ad plug-in: setup, the host activity's lifecycle,
 * loading, and showing inst, video and banner ads, with results sent back through the listeners it
 * is handed. In the tests here the game sets listeners, then calls initComponents and preloadAd
 * before it shows anything.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.app.Activity;

/**
 * An ad plug-in as the game drives it: one per ad source, named by its plug-in mark.
 */
public interface IGameworksADTemplate
{
    String getVersionCode();

    String getPluginName();

    void initComponents(Activity activity);

    boolean isInstAdAvaliable();

    boolean isVideoAdAvaliable();

    boolean isBannerAdAvaliable();

    /**
     * Takes the ad type as text, such as inst, video or banner; the mi plug-in's tests expect 0
     * for a type it does not serve.
     */
    int getPriority(String ADType);

    void enableTestMode();

    void setAdEventTrackListener(IGameworksAdEventTrackListener callback);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    void preloadAd(Activity activity, IGameworksADPreloadListener listener);

    void reloadAd(Activity activity);

    void showAd(Activity activity, String type);

    void setBannerLayoutGravity(int controlGravity);

    void showBanner(Activity activity);

    void hideBanner(Activity activity);

    void reloadBanner(Activity activity);

    void showInstAd(Activity activity);

    void showVideoAd(Activity activity);

    void setBannerListener(IGameworksADBannerListener callback);

    void setAdListener(IGameworksADShowListener callback);

    void setAdRewardListener(IGameworksADRewardListener callback);
}
