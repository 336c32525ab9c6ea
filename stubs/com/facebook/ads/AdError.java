// Stand-in for Facebook Audience Network's ad error (the network is not served). Its one switch,
// loadError, makes every load answer that error, such as NO_FILL, as when the network gives no ad.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdError {

    public static final AdError NETWORK_ERROR = new AdError(1000, "Network Error");
    public static final AdError NO_FILL = new AdError(1001, "No Fill");
    public static AdError loadError;

    private final int errorCode;

    /**
     * The message is dropped in this stub; Facebook's AdError keeps it for getErrorMessage().
     */
    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Answers a load on the main looper, as after a network round trip: the ad, or loadError. */
    static void answer(Ad ad, String name, AdListener listener, Runnable loaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdError error = loadError;
            if (error != null) {
                Log.i("Facebook", name + " error " + error.errorCode);
                listener.onError(ad, error);
            } else {
                Log.i("Facebook", name + " loaded");
                loaded.run();
                listener.onAdLoaded(ad);
            }
        });
    }
}
