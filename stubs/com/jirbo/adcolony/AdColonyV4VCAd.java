// Stand-in for AdColony's reward video (AdColony is not served): show() plays the zone's ready video
// and rewards every listener; the zone must then be configured again.
package com.jirbo.adcolony;

import android.util.Log;

public class AdColonyV4VCAd {

    public boolean isReady() {
        return AdColony.ready;
    }

    public void show() {
        if (AdColony.ready) {
            AdColony.ready = false;
            Log.i("AdColony", "video shown");
            // Always a successful reward of 1, unlike AdColony's reward set per zone.
            AdColonyV4VCReward reward = new AdColonyV4VCReward(true, 1);
            for (AdColonyV4VCListener listener : AdColony.listeners) {
                listener.onAdColonyV4VCReward(reward);
            }
        }
    }
}
