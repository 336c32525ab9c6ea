// Stand-in for Facebook Audience Network's banner view (the network is not served): a full-width
// blue bar at the banner's height, whose load is answered on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {

    private AdListener listener = new AbstractAdListener() {
    };

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setBackgroundColor(0xFF3B5998);
        int height = Math.round(size.height * getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        AdError.answer(this, "banner", listener, () -> { });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i("Facebook", "banner shown");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("Facebook", "banner hidden");
    }
}
