// Stand-in for the Unity engine's side of the game (the engine is not served): it launches
// UnityPlayerNativeActivity under Robolectric, then makes the calls that the game's scripts make,
// e.g. "LoadAds;ShowBanner_AdMob;SendFlurryStats 1 1 4", each by name on UnityPlayer.currentActivity
// as AndroidJavaObject.Call does, running the main looper after each and printing the log as it goes.
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennoto.HiddenObjectChristmasTrees.UnityPlayerNativeActivity;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityEngine {

    public static void main(String[] args) {
        System.setProperty("unity.calls", String.join(";", args));
        Result result = new JUnitCore().run(UnityEngine.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        for (String call : System.getProperty("unity.calls").split(";")) {
            if (!call.isBlank()) {
                System.out.println("> " + call.trim());
                call(call);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** Makes one call, such as "ShowChartboost 1", by name with its int or int[] arguments. */
    public static void call(String call) throws Exception {
        String[] words = call.trim().split("\\s+");
        Method method = find(UnityPlayer.currentActivity.getClass(), words[0]);
        // Only int arguments; AndroidJavaObject.Call also passes strings and other types.
        int[] numbers = Arrays.stream(words).skip(1).mapToInt(Integer::parseInt).toArray();
        method.setAccessible(true);
        if (method.getParameterCount() == 0) {
            method.invoke(UnityPlayer.currentActivity);
        } else if (method.getParameterTypes()[0] == int.class) {
            method.invoke(UnityPlayer.currentActivity, numbers[0]);
        } else {
            method.invoke(UnityPlayer.currentActivity, (Object) numbers);
        }
    }

    /**
     * The first method of this name wins, overloads ignored; AndroidJavaObject.Call matches the
     * arguments' types.
     */
    private static Method find(Class<?> type, String name) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
}
