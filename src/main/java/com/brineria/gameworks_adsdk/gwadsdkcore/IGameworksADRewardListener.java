/*
 * Tells the game that a plug-in's ad earned its reward.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADRewardListener
{
    void onADRewardSuccess(String mark);
}
