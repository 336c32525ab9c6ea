/*
 * Sets up each game test and gives it helpers to drive the game and read the outcome. Before each
 * test it clears AdHelper's static instance, resets the ad networks' switches and launches the
 * activity. Tests then send script calls through call and read results from Robolectric's
 * ShadowLog by tag. lastReward and banners pick out the reward message and the banner bar.
 */
package com.fennoto.HiddenObjectChristmasTrees;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.jirbo.adcolony.AdColony;
import com.unity3d.ads.android.UnityAds;
import com.unity3d.player.UnityEngine;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Each test starts a fresh game, as Android launches it, with every ad network filling. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    ActivityController<UnityPlayerNativeActivity> game;
    UnityPlayerNativeActivity activity;

    @Before
    public void startFreshGame() throws Exception {
        // A static field outlives the activity. Setting mInstance to null by reflection keeps the
        // previous test's AdHelper from reaching this one.
        Field instance = AdHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdRequest.noFill = false;
        AdError.loadError = null;
        Chartboost.noFill = false;
        UnityAds.noFill = false;
        UnityAds.skip = false;
        AdColony.noFill = false;
        // The game starts after the resets, so anything read at start-up, such as Chartboost's
        // Default cache, sees every network filling.
        startGame();
    }

    void startGame() {
        // setup runs the activity through create, start and resume, as a launch does.
        game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        activity = game.get();
        idle();
    }

    static void idle() {
        // Runs every message posted to the main looper, including ones posted while it runs; this
        // is how load answers and Chartboost caches arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the game scripts' calls, such as "ShowChartboost 1", in one turn of the main looper. */
    static void call(String... calls) throws Exception {
        for (String call : calls) {
            // All calls are made before the single idle, so answers posted by one call have not
            // arrived yet when the next call runs.
            UnityEngine.call(call);
        }
        idle();
    }

    static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static long count(String tag, String message) {
        return log(tag).stream().filter(message::equals).count();
    }

    /** The last message that reached the game's RewardVideoManager. */
    static String lastReward() {
        String sent = "UnitySendMessage RewardVideoManager ";
        List<String> rewards = log("Unity").stream().filter(message -> message.startsWith(sent)).collect(Collectors.toList());
        // Strips the prefix: "UnitySendMessage RewardVideoManager UnityAdsVideoCompleted true"
        // gives "UnityAdsVideoCompleted true". Returns null when nothing was sent.
        return rewards.isEmpty() ? null : rewards.get(rewards.size() - 1).substring(sent.length());
    }

    ViewGroup banners() {
        // Child 1 of the content view is the banner bar the activity adds after the Unity view.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
    }
}
