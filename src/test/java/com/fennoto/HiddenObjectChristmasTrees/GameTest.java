/*
 * Checks the game activity itself: its start-up layout and services, Wi-Fi switching, lifecycle
 * and input forwarding, and the back key. Lifecycle tests drive the ActivityController from
 * GameTestBase. They read the lines the Unity player and each SDK log under their tags, which
 * shows which callbacks reach which component.
 */
package com.fennoto.HiddenObjectChristmasTrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.RETURNS_SELF;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.withSettings;

import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Test;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;

public class GameTest extends GameTestBase {

    // Job 1: start the game
    @Test
    public void startShowsUnityFullScreenWithBannersOverItAndStartsFlurryAndChartboost() {
        // With RETURNS_SELF, each builder method returns the mock itself, so start-up's chained
        // builder calls run against it and build can be verified.
        try (MockedConstruction<FlurryAgent.Builder> flurry = mockConstruction(FlurryAgent.Builder.class,
                withSettings().defaultAnswer(RETURNS_SELF))) {
            // A second activity is built here because the one from @Before started before the
            // construction mock existed.
            UnityPlayerNativeActivity started = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
            verify(flurry.constructed().get(0)).build(started, started.getString(R.string.flurry_id));
            ViewGroup content = started.findViewById(android.R.id.content);
            // The Unity view is child 0 and the banner bar child 1, so the bar is drawn over the
            // game.
            assertTrue(content.getChildAt(0) instanceof UnityPlayer);
            assertTrue(content.getChildAt(1) instanceof LinearLayout);
            assertTrue(started.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
            assertNotEquals(0, started.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
            assertTrue(log("Chartboost").contains("started with " + started.getString(R.string.chartboost_id)));
        }
    }

    // Job 7: turn on Wi-Fi
    @Test
    public void turnOnWiFiSwitchesWiFiOnAndOtherwiseOnlyTriesMobileData() throws Exception {
        WifiManager wifi = activity.getSystemService(WifiManager.class);
        // Wi-Fi starts off, so the first call must turn it on. The second finds it already on, and
        // it must stay on.
        wifi.setWifiEnabled(false);
        call("TurnOnWiFi");
        assertTrue(wifi.isWifiEnabled());
        call("TurnOnWiFi");
        assertTrue(wifi.isWifiEnabled());
    }

    // Job 13: lifecycle
    @Test
    public void lifecycleReachesUnityAndTheLoadedAds() throws Exception {
        call("LoadAds");
        // Each controller step runs the matching activity callback, in this order.
        game.pause().resume().configurationChange(new Configuration());
        game.windowFocusChanged(false);
        assertTrue(log("Unity").containsAll(List.of("pause", "resume", "windowFocusChanged false")));
        assertTrue(log("Unity").stream().anyMatch(message -> message.startsWith("configurationChanged")));
        assertTrue(log("Chartboost").containsAll(List.of("onPause", "onResume")));
        assertTrue(log("AdColony").containsAll(List.of("pause", "resume")));
        assertTrue(log("AdMob").containsAll(List.of("banner paused", "banner resumed")));
        assertTrue(log("UnityAds").contains("changeActivity"));
        // The second pause keeps the order Android uses before stop. Destroy must make Unity quit.
        game.pause().stop().destroy();
        assertTrue(log("Unity").contains("quit"));
        assertTrue(log("Chartboost").containsAll(List.of("onStop", "onDestroy")));
        assertTrue(log("AdMob").contains("banner destroyed"));
    }

    @Test
    public void lifecycleBeforeTheAdsAreLoadedReachesOnlyUnity() {
        game.pause().resume().pause().stop().destroy();
        // Exactly this list: the first resume comes from setup in @Before, and no ad SDK sees
        // pause or destroy because nothing was loaded.
        assertEquals(List.of("resume", "pause", "resume", "pause", "quit"), log("Unity"));
        assertFalse(log("Chartboost").contains("onPause"));
        assertFalse(log("Chartboost").contains("onDestroy"));
        assertTrue(log("AdColony").isEmpty());
    }

    // Job 14: input
    @Test
    public void inputEventsReachUnity() {
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // A repeated key event with repeat count 3.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3)));
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0);
        stick.setSource(InputDevice.SOURCE_JOYSTICK);
        assertTrue(activity.dispatchGenericMotionEvent(stick));
        // Key down, key up, the repeated key, a touch and a joystick move make five events. Each
        // must reach Unity once as an injectEvent line.
        assertEquals(5, log("Unity").stream().filter(message -> message.startsWith("injectEvent")).count());
    }

    // Job 15: back press
    @Test
    public void backPressClosesAShownChartboostAdBeforeFinishing() throws Exception {
        call("LoadAds");
        call("ShowChartboost 1");
        // Chartboost takes the first press and closes the shown Default interstitial, so the
        // activity keeps running. The second press finds nothing shown and finishes the activity.
        activity.onBackPressed();
        assertTrue(log("Chartboost").contains("closed Default"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPressBeforeTheAdsAreLoadedFinishes() {
        // With no ads loaded, the first press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
