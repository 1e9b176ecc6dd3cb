// Stand-in for the Mimo ad SDK's worker factory, not the SDK itself. An id it can serve is 32 hex
// digits; any other fails to load with a reason. A shown ad closes at once (a video plays through
// first); a banner is a solid placeholder in its container that closes when tapped.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    /**
     * The AdType argument is ignored in this stub, so interstitial and banner requests get the
     * same worker, whereas in the Mimo SDK the type picks which kind of ad the worker serves.
     */
    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new AdWorker(context, container, listener);
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String id, AdType type) {
        // The context and type arguments are ignored in this stub; only the id decides whether a
        // load succeeds.
        return new RewardVideoAdWorker(id);
    }

    private static String rejectReason(String id) {
        return id != null && id.matches("[0-9a-fA-F]{32}") ? null : "no ad for id " + id;
    }

    // Tells the listener whether the id loads.
    private static void report(String id, MimoAdListener listener) {
        String reason = rejectReason(id);
        if (reason == null) {
            listener.onAdLoaded(1);
        } else {
            listener.onAdFailed(reason);
        }
    }

    private static class AdWorker implements IAdWorker {
        private final ViewGroup container;
        private final MimoAdListener listener;
        private final View placeholder;
        private boolean loaded = false;

        AdWorker(Context context, ViewGroup container, MimoAdListener listener) {
            this.container = container;
            this.listener = listener;
            placeholder = new View(context);
            placeholder.setBackgroundColor(Color.rgb(255, 140, 0));
            placeholder.setOnClickListener(v -> {
                container.removeView(placeholder);
                listener.onAdDismissed();
            });
        }

        @Override
        public void load(String id) {
            loaded = rejectReason(id) == null;
            report(id, listener);
        }

        @Override
        public void show() {
            if (!loaded) {
                throw new IllegalStateException("no ad loaded");
            }
            loaded = false;
            listener.onAdPresent();
            listener.onAdDismissed();
        }

        @Override
        public void loadAndShow(String id) {
            String reason = rejectReason(id);
            if (reason != null) {
                listener.onAdFailed(reason);
                return;
            }
            if (placeholder.getParent() == null) {
                container.addView(placeholder, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            listener.onAdLoaded(1);
            listener.onAdPresent();
        }

        @Override
        public void recycle() {
            loaded = false;
            container.removeView(placeholder);
        }
    }

    private static class RewardVideoAdWorker implements IRewardVideoAdWorker {
        private final String id;
        private MimoRewardVideoListener listener;
        private boolean loaded = false;

        RewardVideoAdWorker(String id) {
            this.id = id;
        }

        @Override
        public void setListener(MimoRewardVideoListener listener) {
            this.listener = listener;
        }

        @Override
        public void load() {
            loaded = rejectReason(id) == null;
            report(id, listener);
        }

        @Override
        public void show() {
            if (!loaded) {
                throw new IllegalStateException("no video loaded");
            }
            loaded = false;
            listener.onAdPresent();
            listener.onVideoStart();
            listener.onVideoComplete();
            listener.onAdDismissed();
        }

        @Override
        public void recycle() {
            loaded = false;
        }
    }
}
