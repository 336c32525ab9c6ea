// Stand-in for Chartboost (Chartboost is not served). Started, it caches the "Default" interstitial;
// a location shown uncached is loaded first, then shown. A shown interstitial stays until a back
// press closes it. Loads are answered on the main looper; its one switch, noFill, makes every load
// fail with NO_AD_FOUND.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {

    public static boolean noFill;

    private static final Set<String> cached = new HashSet<>();
    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };
    private static String shown;

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i("Chartboost", "started with " + appId);
        cached.clear();
        shown = null;
        cache("Default", false);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(String location) {
        if (!cached.remove(location)) {
            cache(location, true);
        } else if (delegate.shouldDisplayInterstitial(location)) {
            shown = location;
            Log.i("Chartboost", "displayed " + location);
            delegate.didDisplayInterstitial(location);
        }
    }

    /** Closes the interstitial shown, if any, and says whether it took the back press. */
    public static boolean onBackPressed() {
        if (shown == null) {
            return false;
        }
        Log.i("Chartboost", "closed " + shown);
        delegate.didDismissInterstitial(shown);
        delegate.didCloseInterstitial(shown);
        shown = null;
        return true;
    }

    private static void cache(String location, boolean show) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!delegate.shouldRequestInterstitial(location)) {
                return;
            }
            if (noFill) {
                Log.i("Chartboost", "no ad for " + location);
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                return;
            }
            cached.add(location);
            delegate.didCacheInterstitial(location);
            if (show) {
                showInterstitial(location);
            }
        });
    }

    public static void onCreate(Activity activity) {
        Log.i("Chartboost", "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.i("Chartboost", "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i("Chartboost", "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i("Chartboost", "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i("Chartboost", "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i("Chartboost", "onDestroy");
    }
}
