// Stand-in for the Xiaomi offline payment SDK's init callback, not the SDK itself.
package com.xiaomi.hy.dj;

public interface InitCallback {
    void onInitCompleted();

    void onInitFail(String reason);
}
