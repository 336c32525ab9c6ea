// Stand-in for AdColony (AdColony is not served): configure readies the zone's video, answered on
// the main looper; its one switch, noFill, leaves the zone with no video.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class AdColony {

    public static boolean noFill;

    static final List<AdColonyV4VCListener> listeners = new ArrayList<>();
    static boolean ready;

    private AdColony() {
    }

    /**
     * One ready flag serves every zone, unlike AdColony, which tracks each zone apart.
     */
    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !noFill;
            Log.i("AdColony", ready ? "video ready" : "no fill");
        });
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        listeners.add(listener);
    }

    public static void pause() {
        Log.i("AdColony", "pause");
    }

    public static void resume(Activity activity) {
        Log.i("AdColony", "resume");
    }
}
