// Stand-in for the Mimo ad SDK's ad worker, not the SDK itself.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void load(String id);

    void show();

    void loadAndShow(String id);

    void recycle();
}
