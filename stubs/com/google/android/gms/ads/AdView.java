// Stand-in for AdMob's banner view (AdMob is not served): a full-width amber bar at the banner's
// height, whose load is answered on the main looper, as after a network round trip.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

    private AdListener listener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFFF4B400);
    }

    /**
     * The id is ignored here, unlike AdMob, which loads ads for this unit.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
        // Fixed 50 dp here, unlike AdMob, whose smart banner height depends on the screen.
        int height = Math.round(size.height * getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> listener.answer("banner"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i("AdMob", "banner shown");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("AdMob", "banner hidden");
    }

    public void pause() {
        Log.i("AdMob", "banner paused");
    }

    public void resume() {
        Log.i("AdMob", "banner resumed");
    }

    public void destroy() {
        Log.i("AdMob", "banner destroyed");
    }
}
