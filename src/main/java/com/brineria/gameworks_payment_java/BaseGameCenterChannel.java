/*
 * Defines a payment channel as the game drives it: it is created with the application, initialized
 * with a ChannelStoreManager, receives the activity's lifecycle and key events, and hands out its
 * BasePaymentController for purchases. The activity, intent and sandbox flag it reports come from
 * the store manager it was initialized with.
 */
package com.brineria.gameworks_payment_java;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brineria.gameworks_payment_java.payment.BasePaymentController;

/**
 * A payment channel that the game loads: it gets the game's lifecycle and hands out its payment controller.
 */
public abstract class BaseGameCenterChannel {
    public abstract void onApplicationCreate(Application application);

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * In the mi channel's tests only the first call takes effect, and a later store manager is
     * ignored.
     */
    public abstract void Initalize(ChannelStoreManager parentStoreManager);

    public abstract Intent getIntent();

    public abstract String getChannelName();

    public abstract String getChannelVersion();

    public abstract Activity getCurrentActivity();

    public abstract void onNewIntent(Intent intent);

    public abstract BasePaymentController getPaymentController();

    public abstract void SetEnvironment();

    public abstract boolean isSandboxEnabled();

    public abstract ChannelStoreManager getStoreManager();

    public abstract void openHPLink(String link);

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStart();

    public abstract void onStop();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);
}
