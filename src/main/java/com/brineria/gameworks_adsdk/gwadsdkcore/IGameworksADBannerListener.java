/*
 * Tells the game that a banner closed, or why it failed.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADBannerListener
{
    void onBannerClose(String mark);

    void onBannerError(String reason);
}
