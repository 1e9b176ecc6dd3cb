// Stand-in for the Mimo ad SDK's ad listener, not the SDK itself.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {
    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdLoaded(int count);

    void onStimulateSuccess();
}
