// Stand-in for Unity Ads (Unity Ads is not served): init fetches a video, answered on the main
// looper, and show() plays a fetched one through the listener; it must then be fetched again. Its
// switch noFill makes every fetch fail; skip makes the videos shown end skipped.
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class UnityAds {

    public static boolean noFill;
    public static boolean skip;

    private static IUnityAdsListener listener;
    private static boolean fetched;

    private UnityAds() {
    }

    public static void init(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        fetched = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noFill) {
                Log.i("UnityAds", "fetch failed");
                listener.onFetchFailed();
            } else {
                Log.i("UnityAds", "video fetched");
                fetched = true;
                listener.onFetchCompleted();
            }
        });
    }

    public static void setTestMode(boolean testMode) {
    }

    public static boolean canShow() {
        return fetched;
    }

    /**
     * All callbacks run inside show(), unlike Unity Ads, which fires them as playback proceeds.
     */
    public static void show() {
        if (fetched) {
            fetched = false;
            listener.onShow();
            listener.onVideoStarted();
            Log.i("UnityAds", skip ? "video skipped" : "video completed");
            listener.onVideoCompleted("video", skip);
            listener.onHide();
        }
    }

    public static void changeActivity(Activity activity) {
        Log.i("UnityAds", "changeActivity");
    }
}
