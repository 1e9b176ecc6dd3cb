/*
 * Tells the game whether a plug-in's ads loaded, by mark.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADPreloadListener
{
    void onPreloadSuccess(String mark);

    void onPreloadFailed(String mark, String reason);
}
