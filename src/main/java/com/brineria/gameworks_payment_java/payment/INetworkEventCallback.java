/*
 * Receives a network request's outcome as a map of text fields.
 */
package com.brineria.gameworks_payment_java.payment;

import java.util.Map;

public interface INetworkEventCallback {
    void OnSuccess(Map<String, String> result);

    void OnFail(Map<String, String> result);
}
