// Stand-in for the Mimo ad SDK's init listener, not the SDK itself.
package com.miui.zeus.mimo.sdk.api;

public interface IMimoSdkListener {
    void onSdkInitSuccess();

    void onSdkInitFailed();
}
