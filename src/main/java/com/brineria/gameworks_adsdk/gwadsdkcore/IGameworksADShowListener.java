/*
 * Reports each stage of a shown ad: success or failure, click, close, completion.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADShowListener
{
    void onShowSuccess(String mark);

    void onShowFailed(String mark, String reason);

    void onADClick(String mark);

    void onADClose(String mark);

    void onADComplete(String mark);
}
