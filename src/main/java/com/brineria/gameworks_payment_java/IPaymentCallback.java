package com.brineria.gameworks_payment_java;

/**
 * The game's side of a payment channel: each call carries its result as text.
 */
public interface IPaymentCallback {
    void OnProcessPurchaseCallback(String result);

    void OnPurchaseFailedCallback(String result);

    void OnRestoreCallback(String result);

    void OnRequestPurchaseCallback(String result);

    void OnPriceGetCallback(String result);
}
