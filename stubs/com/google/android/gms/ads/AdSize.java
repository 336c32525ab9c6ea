// Stand-in for AdMob's banner sizes (AdMob is not served): a smart banner here is 50 dp high.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
