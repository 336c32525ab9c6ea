/*
 * Drives the game's ad code through the same script calls the game makes, then checks three
 * things: the log lines each ad network writes under its own tag, the banner bar over the game
 * view, and the last reward message sent back to the game. Failures are staged by setting the ad
 * networks' no-fill, skip and error switches before LoadAds. GameTestBase resets those switches
 * before every test. Where a switch is read at start-up, the test calls startGame again after
 * setting it.
 */
package com.fennoto.HiddenObjectChristmasTrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.android.UnityAds;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdsTest extends GameTestBase {

    // Job 2: load the ads
    @Test
    public void loadAdsLoadsEveryNetwork() throws Exception {
        // The ad networks answer loads by posting to the main looper. call idles that looper after
        // the calls, so the loaded lines are already logged when the asserts run.
        call("LoadAds");
        // List equality checks both order and the absence of any other line under the tag, so an
        // extra load would fail here.
        assertEquals(List.of("banner loaded", "interstitial loaded"), log("AdMob"));
        assertEquals(List.of("banner loaded", "interstitial loaded", "reward video loaded"), log("Facebook"));
        assertEquals(List.of("video fetched"), log("UnityAds"));
        assertEquals(List.of("video ready"), log("AdColony"));
    }

    @Test
    public void facebookBannerIsTallerOnScreensOverSixInches() throws Exception {
        call("LoadAds", "ShowBanner_Facebook");
        // With Robolectric's default mdpi screen the density is 1, so the 50 dp size gives a
        // height of 50 px.
        assertEquals(50, banners().getChildAt(0).getLayoutParams().height);
        // 800 x 1280 dp has a diagonal of about 9.4 inches at 160 dpi, against about 3.6 for the
        // default 320 x 470 dp. Only this screen is over six inches, so the banner should switch
        // to the 90 dp size.
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp");
        call("LoadAds", "ShowBanner_Facebook");
        assertEquals(90, banners().getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void facebookBannerErrorOtherThan1000SwapsInAdMobBanner() throws Exception {
        // Code 1000 (NETWORK_ERROR) leaves the Facebook banner in place. Any other code, here
        // 1001, should replace it with an AdMob banner.
        AdError.loadError = AdError.NETWORK_ERROR;
        call("LoadAds", "ShowBanner_Facebook");
        assertTrue(banners().getChildAt(0) instanceof com.facebook.ads.AdView);
        AdError.loadError = AdError.NO_FILL;
        call("LoadAds", "ShowBanner_Facebook");
        // Exactly one child: the failed Facebook banner is taken out, not kept beside the AdMob
        // one.
        assertEquals(1, banners().getChildCount());
        assertTrue(banners().getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    // Job 3: banners
    @Test
    public void bannerCallsShowFlipAndHide() throws Exception {
        call("LoadAds", "ShowBanner_Facebook");
        assertTrue(banners().getChildAt(0) instanceof com.facebook.ads.AdView);
        // Once a banner shows, each show call flips to the other network, whichever network it
        // names, and the bar keeps a single child.
        call("ShowBanner_Facebook");
        assertTrue(banners().getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        call("ShowBanner_AdMob");
        assertTrue(banners().getChildAt(0) instanceof com.facebook.ads.AdView);
        call("ShowBanner_AdMob");
        assertTrue(banners().getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(1, banners().getChildCount());
        call("HideBanner");
        assertEquals(0, banners().getChildCount());
        // After HideBanner empties the bar, the named network is shown again rather than flipped.
        call("ShowBanner_AdMob");
        assertTrue(banners().getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    // Job 4: interstitials
    @Test
    public void interstitialsShowAndReloadAfterClosing() throws Exception {
        call("LoadAds");
        call("ShowInterstitialFacebook");
        // Showing an interstitial plays it to its close and loads a new one, so the loaded count
        // goes from 1 to 2 for each network.
        assertEquals(1, count("Facebook", "interstitial dismissed"));
        assertEquals(2, count("Facebook", "interstitial loaded"));
        call("ShowInterstitialAdMob");
        assertEquals(1, count("AdMob", "interstitial closed"));
        assertEquals(2, count("AdMob", "interstitial loaded"));
    }

    @Test
    public void facebookInterstitialErrorFallsBackToAFreshAdMobOne() throws Exception {
        AdError.loadError = AdError.NO_FILL;
        call("LoadAds");
        // With every Facebook load failing, the Facebook interstitial error triggers a second
        // AdMob interstitial load. ShowInterstitialFacebook then opens that AdMob ad.
        assertEquals(2, count("AdMob", "interstitial loaded"));
        call("ShowInterstitialFacebook");
        assertEquals(1, count("AdMob", "interstitial opened"));
    }

    @Test
    public void noInterstitialLoadedShowsNothing() throws Exception {
        AdError.loadError = AdError.NO_FILL;
        AdRequest.noFill = true;
        Chartboost.noFill = true;
        // Chartboost caches Default at start-up, and startWithAppId clears and recaches it. The
        // game is restarted so that this cache also fails under noFill.
        startGame();
        call("LoadAds");
        call("ShowInterstitialFacebook", "ShowInterstitialAdMob", "ShowChartboost 1");
        // None of the three networks may show anything when no interstitial loaded.
        assertFalse(log("AdMob").contains("interstitial opened"));
        assertFalse(log("Facebook").contains("interstitial displayed"));
        assertFalse(log("Chartboost").contains("displayed Default"));
    }

    // Job 5: Chartboost
    @Test
    public void chartboostShowsDefaultForCodeOneAndStartupOtherwise() throws Exception {
        call("LoadAds");
        // Code 1 picks the Default location. Any other code, here 2, picks Startup. Startup is not
        // cached, so Chartboost loads it and shows it when the load is answered, within the same
        // looper idle.
        call("ShowChartboost 1");
        assertTrue(log("Chartboost").contains("displayed Default"));
        call("ShowChartboost 2");
        assertTrue(log("Chartboost").contains("displayed Startup"));
    }

    @Test
    public void chartboostWithoutDefaultCachedShowsAdMobInterstitial() throws Exception {
        Chartboost.noFill = true;
        startGame();
        call("LoadAds");
        // Default failed to cache, so code 1 should open an AdMob interstitial instead.
        call("ShowChartboost 1");
        assertEquals(1, count("AdMob", "interstitial opened"));
    }

    // Job 6: reward video for coins
    @Test
    public void rewardVideoFromFacebookRewardsTheGame() throws Exception {
        call("LoadAds");
        call("WatchUnityAdsVideoForCoins");
        // Facebook's reward video fills, so it alone plays, and the game is told
        // UnityAdsVideoCompleted true.
        assertEquals(1, count("Facebook", "reward video completed"));
        assertEquals("UnityAdsVideoCompleted true", lastReward());
    }

    @Test
    public void unityAdsVideoFallsBackToUnityAdsThenAdColonyThenFalse() throws Exception {
        AdError.loadError = AdError.NO_FILL;
        call("LoadAds");
        // The Facebook reward error loads Unity Ads and AdColony once more.
        assertEquals(2, count("UnityAds", "video fetched"));
        assertEquals(2, count("AdColony", "video ready"));
        // Each watch uses up the first source still loaded: Unity Ads, then AdColony. On the third
        // watch nothing is left, so the game gets false.
        call("WatchUnityAdsVideoForCoins");
        assertEquals(1, count("UnityAds", "video completed"));
        assertEquals("UnityAdsVideoCompleted true", lastReward());
        call("WatchUnityAdsVideoForCoins");
        assertEquals(1, count("AdColony", "video shown"));
        assertEquals("AdColonyVideoShown true", lastReward());
        call("WatchUnityAdsVideoForCoins");
        assertEquals("UnityAdsVideoCompleted false", lastReward());
    }

    @Test
    public void adColonyVideoFallsBackToAdColonyThenUnityAdsThenFalse() throws Exception {
        AdError.loadError = AdError.NO_FILL;
        call("LoadAds");
        // The order here is AdColony first, then Unity Ads, then false.
        call("WatchAdColonyVideoForCoins");
        assertEquals("AdColonyVideoShown true", lastReward());
        call("WatchAdColonyVideoForCoins");
        assertEquals(1, count("UnityAds", "video completed"));
        assertEquals("UnityAdsVideoCompleted true", lastReward());
        call("WatchAdColonyVideoForCoins");
        assertEquals("UnityAdsVideoCompleted false", lastReward());
    }

    @Test
    public void unityAdsFetchFailureLoadsAdColony() throws Exception {
        UnityAds.noFill = true;
        call("LoadAds");
        // The failed Unity Ads fetch alone should trigger a second AdColony load.
        assertEquals(2, count("AdColony", "video ready"));
    }

    @Test
    public void skippedUnityAdsVideoEarnsNothing() throws Exception {
        AdError.loadError = AdError.NO_FILL;
        UnityAds.skip = true;
        call("LoadAds");
        call("WatchUnityAdsVideoForCoins");
        assertEquals(1, count("UnityAds", "video skipped"));
        // A skipped video sends the game no reward message at all, not even a false one.
        assertNull(lastReward());
    }
}
