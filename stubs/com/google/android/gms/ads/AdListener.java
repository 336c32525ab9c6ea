// Stand-in for AdMob's ad listener (AdMob is not served), with the stand-in's answer to a load.
package com.google.android.gms.ads;

import android.util.Log;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    /** Answers a load of the named ad: loaded, or no fill while AdRequest.noFill is set. */
    boolean answer(String ad) {
        if (AdRequest.noFill) {
            Log.i("AdMob", ad + " failed to load: no fill");
            onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            return false;
        }
        Log.i("AdMob", ad + " loaded");
        onAdLoaded();
        return true;
    }
}
