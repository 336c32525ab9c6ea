/*
 * Shows banner, interstitial and rewarded-video ads for the game activity, preferring one network
 * and falling back to another when a load fails or nothing is ready. One shared instance, rebound
 * to the current activity on every getInstance call, holds the ad views and ad objects, so the
 * load methods and the show methods work on the same state. Load methods create and request ads
 * and install listeners that reload after a close or switch to a backup network on error. Show and
 * watch methods take the first ready source in a fixed order, and rewards go back to the game as
 * Unity messages.
 */
package com.fennoto.HiddenObjectChristmasTrees;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.unity3d.player.UnityPlayer;

class AdHelper {

    /**
     * The activity used for every SDK call and resource lookup; it is replaced on each getInstance
     * call, so ads built later use the latest activity.
     */
    private Activity mContext;
    private static AdHelper mInstance;

    //BANNER
    private AdRequest adRequest;
    /**
     * Both banner views are kept so the show methods can swap one for the other inside the same
     * container.
     */
    private AdView adMobAdView;
    private com.facebook.ads.AdView facebookAdView;

    //INTERSTITIAL
    private InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;

    //REWARD VIDEO

    private AdColonyV4VCAd adColonyV4VCAd;
    private RewardedVideoAd facebookRewardedVideoAd;
    /**
     * Set only at the end of LoadAdColony; until then the lifecycle forwarding and the back-press
     * handling below make no SDK calls.
     */
    private boolean isAdsLoaded = false;
    private long startTime;

    private AdHelper(Activity activity) {
        this.mContext = activity;
    }

    /**
     * Creates the instance on the first call and rebinds it to the given activity on every call,
     * so a recreated activity replaces the old one; synchronized so two callers cannot create two
     * instances.
     */
    static synchronized AdHelper getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new AdHelper(activity);
        }
        mInstance.mContext = activity;
        return mInstance;
    }

    /**
     * Loads both banners but adds neither to the container, since a Show method places one. A null
     * container skips everything, including building the request that the interstitial loads
     * reuse.
     */
    void LoadBanner(final ViewGroup viewGroup) {

        if (viewGroup != null) {

            // Clears any earlier banner so the single-child checks in the show methods start from
            // an empty container.
            viewGroup.removeAllViews();

            DisplayMetrics dm = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Diagonal in inches is the pixel diagonal divided by dots per inch: for 1080 by 1920
            // at 480 dpi, sqrt(1166400 + 3686400) is about 2203, and 2203 / 480 is about 4.6, so
            // the height-50 banner is chosen.
            double screenInches = Math.sqrt(dm.widthPixels * dm.widthPixels + dm.heightPixels * dm.heightPixels) / dm.densityDpi;

            adMobAdView = new AdView(mContext);
            adMobAdView.setAdUnitId(mContext.getString(R.string.banner_ad_unit_id));
            adMobAdView.setAdSize(AdSize.SMART_BANNER);
            adRequest = new AdRequest.Builder().build();
            adMobAdView.loadAd(adRequest);

            // Only screens over 6 inches get the taller height-90 banner.
            if (screenInches > 6) {
                facebookAdView = new com.facebook.ads.AdView(mContext, mContext.getString(R.string.facebook_banner_id),
                        com.facebook.ads.AdSize.BANNER_HEIGHT_90);
            } else {
                facebookAdView = new com.facebook.ads.AdView(mContext, mContext.getString(R.string.facebook_banner_id),
                        com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            }
            facebookAdView.setAdListener(new AbstractAdListener() {


                @Override
                public void onError(Ad ad, AdError error) {
                    super.onError(ad, error);

                    // On any error code other than 1000, and only while the container holds just
                    // the Facebook banner, an AdMob listener is attached and the AdMob banner is
                    // requested again so it can take the Facebook banner's place.
                    if (error != null && error.getErrorCode() != 1000)
                        if (viewGroup != null && viewGroup.getChildCount() == 1 && viewGroup.getChildAt(0) instanceof com.facebook.ads.AdView && adMobAdView != null) {

                            adMobAdView.setAdListener(new AdListener() {

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    // Checked again at load time because a show or hide call may
                                    // have changed the container while the request ran.
                                    if (viewGroup != null && viewGroup.getChildCount() == 1 && viewGroup.getChildAt(0) instanceof com.facebook.ads.AdView && adMobAdView != null) {
                                        viewGroup.removeAllViews();
                                        viewGroup.addView(adMobAdView);
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                }

                            });
                            adMobAdView.loadAd(adRequest);
                        }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                }
            });

            facebookAdView.loadAd();
        }
    }

    /**
     * Acts as a toggle: a lone AdMob view is replaced by the Facebook one, and a lone Facebook
     * view by the AdMob one. In any other case, such as an empty container, the Facebook view is
     * appended.
     */
    void ShowFacebookBanner(ViewGroup viewGroup) {
        if (viewGroup != null && viewGroup.getChildCount() == 1 && viewGroup.getChildAt(0) instanceof com.google.android.gms.ads.AdView && facebookAdView != null) {
            viewGroup.removeAllViews();
            viewGroup.addView(facebookAdView);
        } else if (viewGroup != null && viewGroup.getChildCount() == 1 && viewGroup.getChildAt(0) instanceof com.facebook.ads.AdView && adMobAdView != null) {
            viewGroup.removeAllViews();
            viewGroup.addView(adMobAdView);
        } else if (viewGroup != null && facebookAdView != null) {
            viewGroup.addView(facebookAdView);
        }
    }

    /**
     * Mirror of ShowFacebookBanner with the networks swapped; in the last case the AdMob view is
     * appended.
     */
    void ShowAdMobBanner(ViewGroup viewGroup) {
        if (viewGroup != null && viewGroup.getChildCount() == 1 && viewGroup.getChildAt(0) instanceof com.facebook.ads.AdView && adMobAdView != null) {
            viewGroup.removeAllViews();
            viewGroup.addView(adMobAdView);
        } else if (viewGroup != null && viewGroup.getChildCount() == 1 && viewGroup.getChildAt(0) instanceof com.google.android.gms.ads.AdView && facebookAdView != null) {
            viewGroup.removeAllViews();
            viewGroup.addView(facebookAdView);
        } else if (viewGroup != null && adMobAdView != null) {
            viewGroup.addView(adMobAdView);
        }
    }

    void HideBanner(ViewGroup viewGroup) {
        viewGroup.removeAllViews();
    }

    /**
     * Builds and requests both interstitials, each listener reloading its own ad after it closes.
     * It uses the request built in LoadBanner, so LoadBanner must first run with a non-null
     * container.
     */
    void LoadInterstitials() {
        adMobInterstitial = new InterstitialAd(mContext);
        adMobInterstitial.setAdUnitId(mContext.getString(R.string.interstitial_ad_unit_id));

        adMobInterstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requested again right after closing so the next show call finds a loaded ad.
                adMobInterstitial.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        adMobInterstitial.loadAd(adRequest);

        facebookInterstitial = new com.facebook.ads.InterstitialAd(mContext, mContext.getString(R.string.facebook_interstitial_id));
        facebookInterstitial.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                facebookInterstitial.loadAd();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // When the Facebook interstitial fails, the AdMob interstitial is replaced by a
                // fresh one with the same reload-on-close listener and requested again, so the
                // AdMob fallback in ShowFacebookInterstitial has a new ad.
                adMobInterstitial = new InterstitialAd(mContext);
                adMobInterstitial.setAdUnitId(mContext.getString(R.string.interstitial_ad_unit_id));

                adMobInterstitial.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        adMobInterstitial.loadAd(adRequest);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
                adMobInterstitial.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        facebookInterstitial.loadAd();
    }

    /**
     * Prefers the Facebook interstitial and falls back to AdMob; if neither is loaded, nothing is
     * shown.
     */
    void ShowFacebookInterstitial() {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }

    }

    void ShowAdMobInterstitial() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * Starts the SDK with the app's id and signature and installs the delegate below, which allows
     * every request and display.
     */
    void LoadChartboost() {

        Chartboost.startWithAppId(mContext, mContext.getString(R.string.chartboost_id), mContext.getString(R.string.chartboost_signature));
        Chartboost.setDelegate(chartboostDelegate);
        Chartboost.onCreate(mContext);

    }

    /**
     * A code of 1 shows the cached interstitial at the "Default" location, or a loaded AdMob
     * interstitial if none is cached. Any other code shows the "Startup" location without checking
     * the cache.
     */
    void ShowChartboost(int mCode) {

        if (mCode == 1) {
            if (Chartboost.hasInterstitial("Default")) {
                Chartboost.showInterstitial("Default");
                Log.e("Chartboost", "Show interstitial");
            } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
                Log.e("interstitals", "adMob int je ucitan i prikazan iz CHARTBOOST-a");
            }
        } else {
            Chartboost.showInterstitial("Startup");
            Log.e("Chartboost", "Show cross promo");
        }
    }

    /**
     * Requests the Facebook rewarded video; if it fails, the Unity Ads and AdColony backups are
     * set up so the watch methods have other sources.
     */
    void LoadFacebookRewardVideo() {
        facebookRewardedVideoAd= new RewardedVideoAd(mContext, mContext.getString(R.string.facebook_rewardVideo_id));

        RewardedVideoAdListener facebookRewardVideoListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {

                LoadUnityAds();
                LoadAdColony();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onRewardedVideoCompleted() {
                // Requested again before the reward is reported so a new video is loading for the
                // next watch call.
                facebookRewardedVideoAd.loadAd();
                try {
                    // Tells the game object RewardVideoManager that the reward was earned. The
                    // native bridge can throw UnsatisfiedLinkError, which is only logged so the ad
                    // flow keeps running.
                    UnityPlayer.UnitySendMessage("RewardVideoManager", "UnityAdsVideoCompleted", "true");
                } catch (UnsatisfiedLinkError e) {

                    Log.e("UnitySendMessage", "UnitySendMessage failed" + e.getMessage());
                }
            }

            @Override
            public void onRewardedVideoClosed() {

            }
        };


        facebookRewardedVideoAd.setAdListener(facebookRewardVideoListener);
        facebookRewardedVideoAd.loadAd();
    }

    void LoadUnityAds() {
        IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
            @Override
            public void onHide() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onVideoStarted() {
            }

            @Override
            public void onVideoCompleted(String videoID, boolean skipped) {
                // A skipped video sends nothing, so the game gets no reward message for it.
                if (!skipped) {

                    try {
                        UnityPlayer.UnitySendMessage("RewardVideoManager", "UnityAdsVideoCompleted", "true");
                    } catch (UnsatisfiedLinkError e) {

                        Log.e("UnitySendMessage", "UnitySendMessage failed" + e.getMessage());
                    }
                }
            }

            @Override
            public void onFetchCompleted() {
            }

            @Override
            public void onFetchFailed() {

                // A failed Unity Ads fetch sets up AdColony as the remaining backup.
                LoadAdColony();
            }
        };

        UnityAds.init(mContext, mContext.getString(R.string.unity_ads_id), unityAdsListener);
        UnityAds.setTestMode(true);

    }

    /**
     * Configures AdColony with its app and zone ids and registers the reward listener. This is the
     * only place that sets isAdsLoaded, which turns on the lifecycle forwarding below.
     */
    void LoadAdColony() {
        AdColonyV4VCListener listener = new AdColonyV4VCListener() {
            public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
                if (reward.success()) {
                    reward.amount();

                    try {
                        // Sent only when the reward succeeded, and under AdColonyVideoShown rather
                        // than the method the other networks use.
                        UnityPlayer.UnitySendMessage("RewardVideoManager", "AdColonyVideoShown", "true");
                    } catch (UnsatisfiedLinkError e) {

                        Log.e("UnitySendMessage", "UnitySendMessage failed" + e.getMessage());
                    }
                }
            }
        };

        AdColony.configure(mContext, "version:2.0,store:google", mContext.getString(R.string.ad_colony_app_id), mContext.getString(R.string.ad_colony_zone_id));

        AdColony.addV4VCListener(listener);

        isAdsLoaded = true;

    }


    /**
     * Tries sources in order: Facebook, then Unity Ads, then AdColony. If none is ready, the game
     * is sent "false" on the same method used for a completed video.
     */
    void WatchUnityAdsVideo() {
        if (facebookRewardedVideoAd != null && facebookRewardedVideoAd.isAdLoaded()){
            facebookRewardedVideoAd.show();
        }else if (UnityAds.canShow()) {
            UnityAds.show();
        } else {
            // A new AdColony ad object is made on each call and only asked whether it is ready.
            adColonyV4VCAd = new AdColonyV4VCAd();
            if (adColonyV4VCAd.isReady()) {
                adColonyV4VCAd.show();
            } else {

                try {
                    UnityPlayer.UnitySendMessage("RewardVideoManager", "UnityAdsVideoCompleted", "false");
                } catch (UnsatisfiedLinkError e) {

                    Log.e("UnitySendMessage", "UnitySendMessage failed" + e.getMessage());
                }
            }
        }
    }

    /**
     * Same as WatchUnityAdsVideo, but AdColony is tried before Unity Ads.
     */
    void WatchAdColonyVideo() {

        if (facebookRewardedVideoAd != null && facebookRewardedVideoAd.isAdLoaded()){
            facebookRewardedVideoAd.show();
        }else {
            adColonyV4VCAd = new AdColonyV4VCAd();
            if (adColonyV4VCAd.isReady()) {
                adColonyV4VCAd.show();
            } else if (UnityAds.canShow()) {
                UnityAds.show();
            } else {

                try {
                    UnityPlayer.UnitySendMessage("RewardVideoManager", "UnityAdsVideoCompleted", "false");
                } catch (UnsatisfiedLinkError e) {

                    Log.e("UnitySendMessage", "UnitySendMessage failed" + e.getMessage());
                }
            }
        }
    }

    void onStart() {
        Chartboost.onStart(mContext);
    }

    void onStop() {
        Chartboost.onStop(mContext);
    }

    /**
     * Tears down only after the flag is set; the AdMob banner is destroyed when it exists.
     */
    void onDestroy() {
        if (isAdsLoaded){
            Chartboost.onDestroy(mContext);

            if (adMobAdView != null) {
                adMobAdView.destroy();
            }

        }
    }

    /**
     * Forwarded only once LoadAdColony has set the flag. The AdMob banner is paused too, so
     * LoadBanner must have created it by then.
     */
    void onPause() {
        if (isAdsLoaded){
            AdColony.pause();
            Chartboost.onPause(mContext);
            adMobAdView.pause();
        }
    }

    void onResumeBeforeSuper() {
    }

    void onResume() {
        if (isAdsLoaded){
            // Points Unity Ads at the current activity, which may be a new one after getInstance
            // rebound mContext.
            UnityAds.changeActivity(mContext);

            AdColony.resume(mContext);
            Chartboost.onResume(mContext);
            adMobAdView.resume();
        }
    }

    /**
     * When the flag is set, Chartboost gets the back press first; false leaves it to the activity.
     */
    boolean onBackPressed() {
        return isAdsLoaded && Chartboost.onBackPressed();
    }

    /**
     * Allows every interstitial request and display at any location; the other callbacks only log.
     */
    private ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {

        @Override
        public boolean shouldRequestInterstitial(String location) {
            Log.e("Chartboost", "shouldRequestInterstitial @location: " + location);
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            Log.e("Chartboost", "shouldDisplayInterstitial @location: " + location);
            return true;
        }

        @Override
        public void didDisplayInterstitial(String location) {
            Log.e("Chartboost", "didDisplayInterstitial @location: " + location);

        }

        @Override
        public void didCacheInterstitial(String location) {
            Log.e("Chartboost", "didCacheInterstitial @location: " + location);

        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            Log.e("Chartboost", "didFailToLoadInterstitial @location: " + location);

        }

        @Override
        public void didDismissInterstitial(String location) {
            Log.e("Chartboost", "didDismissInterstitial @location: " + location);
        }

        @Override
        public void didCloseInterstitial(String location) {
            Log.e("Chartboost", "didCloseInterstitial @location: " + location);
        }

        @Override
        public void didClickInterstitial(String location) {
            Log.e("Chartboost", "didClickInterstitial @location: " + location);
        }
    };
}
