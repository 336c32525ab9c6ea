// Stand-in for Facebook Audience Network's reward video (the network is not served): its load is
// answered on the main looper, and show() plays a loaded video to its end through its callbacks;
// it must then be loaded again.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class RewardedVideoAd implements Ad {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        AdError.answer(this, "reward video", listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("Facebook", "reward video completed");
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            Log.i("Facebook", "reward video closed");
            listener.onRewardedVideoClosed();
        }
    }
}
