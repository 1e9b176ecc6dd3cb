package com.brineria.gameworks_payment_java;

import android.app.Activity;

/**
 * Holds what the game hands its payment channel: the current activity and whether the store runs in its sandbox.
 */
public class ChannelStoreManager {
    private final Activity mCurrentActivity;
    private final boolean mSandboxEnabled;

    public ChannelStoreManager(Activity currentActivity, boolean sandboxEnabled) {
        this.mCurrentActivity = currentActivity;
        this.mSandboxEnabled = sandboxEnabled;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public boolean isSandboxEnabled() {
        return mSandboxEnabled;
    }
}
