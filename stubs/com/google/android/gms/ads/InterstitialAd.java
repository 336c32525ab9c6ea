// Stand-in for AdMob's interstitial (AdMob is not served): its load is answered on the main looper,
// and show() plays a loaded ad through its callbacks; it must then be loaded again.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> loaded = listener.answer("interstitial"));
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opened and closed both fire inside show(), unlike AdMob, which fires them later.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("AdMob", "interstitial opened");
            listener.onAdOpened();
            Log.i("AdMob", "interstitial closed");
            listener.onAdClosed();
        }
    }
}
