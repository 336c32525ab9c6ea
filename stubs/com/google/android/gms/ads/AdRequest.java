// Stand-in for AdMob's ad request (AdMob is not served). Its one switch, noFill, makes every load
// answer ERROR_CODE_NO_FILL, as when the network has no ad to give.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;
    public static boolean noFill;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
