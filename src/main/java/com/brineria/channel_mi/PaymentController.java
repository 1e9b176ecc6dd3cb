/*
 * Implements the channel's payment controller without any store traffic. Each purchase is answered
 * at once with a fixed result code, and the price and non-consumable table requests always fail
 * with "{}". Results go back to the game as comma-joined strings through the IPaymentCallback
 * stored by Initalize, and each Send method logs an error instead when no callback is set.
 * Initalize is guarded by a static flag, so only the first controller in the process receives the
 * callback and activity, and any controller built afterward keeps a null callback.
 */
package com.brineria.channel_mi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.brineria.gameworks_payment_java.BaseGameCenterChannel;
import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.payment.INetworkEventCallback;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.Utility;

import java.util.HashMap;
import java.util.Map;

public class PaymentController extends BasePaymentController {
    private String mCurrentPurchaseID = "";
    private String mCurrentTradeNo = "";
    private Activity mActivity;
    private IPaymentCallback mGameCallback;

    public static String[] permissionsREAD = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Static, so it is shared by every instance rather than tracked per controller.
     */
    private static boolean isInit = false;

    public PaymentController(BaseGameCenterChannel gameCenterChannel) {
        super(gameCenterChannel);
    }

    @Override
    public void Initalize(IPaymentCallback callback) {
        if(isInit) {
            return;
        }
        isInit = true;
        mGameCallback = callback;
        // Taken from the game center's current activity, so that activity must exist when
        // Initalize runs.
        mActivity = getActivity();
    }

    @Override
    public Activity getActivity() {
        return getGameCenter().getCurrentActivity();
    }

    @Override
    public void SetEnvironment() {
        GLog.Log("channel_mi::PaymentController::SetEnvironment()");
    }

    @Override
    protected void RequestPriceTable(INetworkEventCallback callback){
        // The anonymous map carries "{}" under "result", so callers fall back to an empty table.
        callback.OnFail(new HashMap<String, String>() {{
            put("result", "{}");
        }});
    }
    @Override
    protected void RequestNonConsumablesTable(INetworkEventCallback callback){
        callback.OnFail(new HashMap<String, String>() {{
            put("result", "{}");
        }});
    }

    @Override
    public void PurchaseItem(String orderID, String count, String productID,boolean canSponsorship) {
        this.mCurrentPurchaseID = orderID;
        // Reports success immediately with code "9000" and empty additional data. For orderID
        // "A1", the game receives "A1,9000,,".
        SendProcessPurchase(orderID,"9000","");
    }


    @Override
    public void RestorePurchase() {
        // Here the request always ends in OnFail, so a restore always sends "{}".
        RequestNonConsumablesTable(new INetworkEventCallback() {
            @Override
            public void OnSuccess(Map<String, String> result) {

                String priceArrayTable = result.get("result");
                SendRestore(priceArrayTable);
            }

            @Override
            public void OnFail(Map<String, String> result) {
                SendRestore("{}");
            }
        });
    }

    @Override
    public void WxpayActivityonCreate(Activity activity,Intent intent) {
    }

    @Override
    public void WxpayActivityonNewIntent(Intent intent) {
    }

    @Override
    public void WxpayActivityonReq() {

    }

    @Override
    public void WxpayActivityononResp() {

    }

    @Override
    public String getCurrentPurchaseID() {
        return this.mCurrentPurchaseID;
    }

    @Override
    public String GetFakeDeviceCRC() {
        return Utility.GetFakeDeviceCRC(getActivity());
    }

    public String getCurrentTradeNo() {
        return mCurrentTradeNo;
    }

    public void setCurrentTradeNo(String mCurrentTradeNo) {
        this.mCurrentTradeNo = mCurrentTradeNo;
    }

    @Override
    public void SendProcessPurchase(String purchaseID, String resultCode, String additionalData) {
        // Always ends with a trailing comma, even when additionalData is empty.
        String arg = purchaseID + "," + resultCode + "," + additionalData + ",";
        if (mGameCallback != null)
            mGameCallback.OnProcessPurchaseCallback(arg);
        else
            GLog.LogError("PaymentController","IPaymentCallback is null, can't execute OnProcessPurchaseCallback");
    }

    @Override
    public void SendPurchaseFailed(String purchaseID, String errorMessage) {
        // Sent as "id,message", with no trailing comma, unlike SendProcessPurchase.
        String arg = purchaseID + "," + errorMessage;
        if (mGameCallback != null)
            mGameCallback.OnPurchaseFailedCallback(arg);
        else
            GLog.LogError("PaymentController","IPaymentCallback is null, can't execute OnPurchaseFailedCallback");
    }

    @Override
    public void SendRestore(String priceArrayTable) {
        if (mGameCallback != null)
            mGameCallback.OnRestoreCallback(priceArrayTable);
        else
            GLog.LogError("PaymentController","IPaymentCallback is null, can't execute OnRestoreCallback");
    }

    @Override
    public void SendRequestPurchase(String tradeID, String itemID, String competitionID, String currency) {
        // The trade number is saved before the callback check, so getCurrentTradeNo reflects it
        // even when no callback is set.
        setCurrentTradeNo(tradeID);
        String arg = tradeID + "," + itemID + "," + competitionID + "," + currency;
        if (mGameCallback != null)
            mGameCallback.OnRequestPurchaseCallback(arg);
        else
            GLog.LogError("PaymentController","IPaymentCallback is null, can't execute OnRequestPurchaseCallback");

    }

    public void dispose() {
    }

    @Override
    public void GetPriceTable() {
        // "{}" marks a table that has not been fetched. RequestPriceTable always fails here, so
        // the cache stays "{}" and each call reports "{}".
        if (_cachedpriceTable.equals("{}")) {
            RequestPriceTable(new INetworkEventCallback() {
                @Override
                public void OnSuccess(Map<String, String> result) {
                    String priceArrayTable = result.get("result");
                    // Caching on success lets later calls skip the request and return the stored
                    // table.
                    _cachedpriceTable = priceArrayTable;
                    mGameCallback.OnPriceGetCallback(_cachedpriceTable);
                }

                @Override
                public void OnFail(Map<String, String> result) {
                    mGameCallback.OnPriceGetCallback("{}");
                }
            });
        } else
            mGameCallback.OnPriceGetCallback(_cachedpriceTable);
    }

    /**
     * Starts as the "{}" sentinel that GetPriceTable checks.
     */
    String _cachedpriceTable = "{}";

    /**
     * Reports in-app purchase as available in every case, with no SDK check.
     */
    public boolean isIAPAvailable() {
        return true;
    }
}
