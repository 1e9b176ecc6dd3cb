/*
 * Base for a channel's purchase controller: it keeps the channel it was built for and declares the
 * purchase, restore and price calls, whose outcomes reach the game's IPaymentCallback through the
 * Send methods. Initalize hands that callback over, so in the mi tests a purchase made on a
 * controller without one logs an error instead of reporting.
 */
package com.brineria.gameworks_payment_java.payment;

import android.app.Activity;
import android.content.Intent;

import com.brineria.gameworks_payment_java.BaseGameCenterChannel;
import com.brineria.gameworks_payment_java.IPaymentCallback;

/**
 * The purchase side of a payment channel; it reports its results to the game's IPaymentCallback.
 */
public abstract class BasePaymentController {
    /**
     * Set once in the constructor and never replaced, so getGameCenter always returns the channel
     * that built this controller.
     */
    private final BaseGameCenterChannel mGameCenterChannel;

    public BasePaymentController(BaseGameCenterChannel gameCenterChannel) {
        this.mGameCenterChannel = gameCenterChannel;
    }

    public BaseGameCenterChannel getGameCenter() {
        return mGameCenterChannel;
    }

    public abstract void Initalize(IPaymentCallback callback);

    public abstract Activity getActivity();

    public abstract void SetEnvironment();

    protected abstract void RequestPriceTable(INetworkEventCallback callback);

    protected abstract void RequestNonConsumablesTable(INetworkEventCallback callback);

    public abstract void PurchaseItem(String orderID, String count, String productID, boolean canSponsorship);

    public abstract void RestorePurchase();

    public abstract void WxpayActivityonCreate(Activity activity, Intent intent);

    public abstract void WxpayActivityonNewIntent(Intent intent);

    public abstract void WxpayActivityonReq();

    public abstract void WxpayActivityononResp();

    public abstract String getCurrentPurchaseID();

    public abstract String GetFakeDeviceCRC();

    /**
     * In the mi controller the Send methods join their arguments with commas; for example,
     * SendPurchaseFailed("order-9", "cancelled") reaches the game as order-9,cancelled.
     */
    public abstract void SendProcessPurchase(String purchaseID, String resultCode, String additionalData);

    public abstract void SendPurchaseFailed(String purchaseID, String errorMessage);

    public abstract void SendRestore(String priceArrayTable);

    public abstract void SendRequestPurchase(String tradeID, String itemID, String competitionID, String currency);

    public abstract void GetPriceTable();
}
