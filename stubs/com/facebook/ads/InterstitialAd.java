// Stand-in for Facebook Audience Network's interstitial (the network is not served): its load is
// answered on the main looper, and show() plays a loaded ad through its callbacks; it must then be
// loaded again.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        AdError.answer(this, "interstitial", listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("Facebook", "interstitial displayed");
            listener.onInterstitialDisplayed(this);
            Log.i("Facebook", "interstitial dismissed");
            listener.onInterstitialDismissed(this);
        }
    }
}
