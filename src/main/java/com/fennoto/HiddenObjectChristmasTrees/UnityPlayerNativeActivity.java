/*
 * Hosts the Unity player in a fullscreen native activity and passes lifecycle, configuration,
 * focus, key and touch events on to it, while mirroring the lifecycle calls onto the AdHelper
 * singleton. onCreate builds the player, starts the Flurry session and lays a horizontally centred
 * LinearLayout over the player. That layout is handed to AdHelper by every banner call afterwards.
 * The ad wrappers post their AdHelper calls to the UI thread of UnityPlayer.currentActivity, so
 * they do not depend on the calling thread. The remaining methods turn integer codes into Flurry
 * events, schedule reminder alarms through AlarmService or enable Wi-Fi or mobile data, and
 * onStart cancels alarms set with request codes 0 to 2.
 */
package com.fennoto.HiddenObjectChristmasTrees;

import android.app.AlarmManager;
import android.app.NativeActivity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class UnityPlayerNativeActivity extends NativeActivity
{
	/**
	 * Created in onCreate and used by every later lifecycle and input method here, so those
	 * methods rely on onCreate having run first.
	 */
	protected UnityPlayer mUnityPlayer;
	/**
	 * Container for banner views, created in onCreate and passed to AdHelper's banner load, show
	 * and hide calls, which all run on the UI thread.
	 */
	private LinearLayout llAdView;
	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Window features have to be requested before content is set, which is why this comes
		// before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// Passing null to takeSurface after super.onCreate stops the NativeActivity from claiming
		// the window surface for native code, leaving rendering to the UnityPlayer view.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		// RGBX_8888 asks for a 32-bit opaque surface format.
		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);
		// Reads the player's "hide_status_bar" setting, and treats a missing setting as true, so
		// fullscreen is the default.
		if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
		{
			getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The player becomes the whole content view and takes focus so that input reaches it.
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		// Set the FLAG_KEEP_SCREEN_ON flag on the main activity's window so that the display will stay on while unity view is running.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Inicijalizacija flurry reporta
		FlurryAgentListener listener = new FlurryAgentListener() {
			@Override
			public void onSessionStarted() {

			}
		};
		// Builds the Flurry session with logging off, keyed by the string resource flurry_id; the
		// listener's onSessionStarted does nothing.
		new FlurryAgent.Builder()
				.withLogEnabled(false)
				.withListener(listener)
				.build(this, getString(R.string.flurry_id));

		// The layout matches the parent's width and wraps its height, and is built on
		// UnityPlayer.currentActivity, which the code expects to be this activity at this point.
		llAdView = new LinearLayout(UnityPlayer.currentActivity);
		LinearLayout.LayoutParams lllpAdView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llAdView.setGravity(Gravity.CENTER_HORIZONTAL);

		// addContentView adds the layout on top of the player view set above instead of replacing
		// it, so banners draw over the game.
		UnityPlayer.currentActivity.addContentView(llAdView, lllpAdView);

		// Only Chartboost is loaded during creation; the other ad types are loaded later, when
		// LoadAds runs.
		AdHelper.getInstance(this).LoadChartboost();
	}

	
	/**
	 * Loads the banner into llAdView, then interstitials and rewarded videos, in the order shown,
	 * all inside a single runnable on the UI thread.
	 */
	private void LoadAds()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.e("LoadAds", "Ucitavanje reklama");
				AdHelper.getInstance(UnityPlayerNativeActivity.this).LoadBanner(llAdView);
				AdHelper.getInstance(UnityPlayerNativeActivity.this).LoadInterstitials();
				AdHelper.getInstance(UnityPlayerNativeActivity.this).LoadFacebookRewardVideo();
				AdHelper.getInstance(UnityPlayerNativeActivity.this).LoadUnityAds();
				AdHelper.getInstance(UnityPlayerNativeActivity.this).LoadAdColony();
			}
		});	
	}
	
	/**
	 * Removes or hides the banner in llAdView through AdHelper on the UI thread.
	 */
	private void HideBanner()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AdHelper.getInstance(UnityPlayerNativeActivity.this).HideBanner(llAdView);
			}
		});		
	}
	
	private void ShowBanner_Facebook()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AdHelper.getInstance(UnityPlayerNativeActivity.this).ShowFacebookBanner(llAdView);
			}
		});	
	}
	
	private void ShowBanner_AdMob()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AdHelper.getInstance(UnityPlayerNativeActivity.this).ShowAdMobBanner(llAdView);
			}
		});	
	}
	
	private void ShowInterstitialFacebook()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AdHelper.getInstance(UnityPlayerNativeActivity.this).ShowFacebookInterstitial();
			}
		});		
	}
	
	private void ShowInterstitialAdMob()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AdHelper.getInstance(UnityPlayerNativeActivity.this).ShowAdMobInterstitial();
			}
		});
	}
	
	/**
	 * requester is final so the runnable can capture it; it is passed to AdHelper unchanged.
	 */
	private void ShowChartboost(final int requester)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AdHelper.getInstance(UnityPlayerNativeActivity.this).ShowChartboost(requester);
			}
		});		
	}
	
	private void WatchUnityAdsVideoForCoins()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AdHelper.getInstance(UnityPlayerNativeActivity.this).WatchUnityAdsVideo();
			}
		});	
	}
	
	private void WatchAdColonyVideoForCoins()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AdHelper.getInstance(UnityPlayerNativeActivity.this).WatchAdColonyVideo();					
			}
		});	
	}
	
	/**
	 * If Wi-Fi is off, this only turns Wi-Fi on. If Wi-Fi is already on, it tries to turn on
	 * mobile data by calling ConnectivityManager's non-public setMobileDataEnabled through
	 * reflection. A missing method or a failed call only prints a stack trace, and the method
	 * returns normally either way.
	 */
	void TurnOnWiFi()
	{
		final WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled() == false)
		{
			wifiManager.setWifiEnabled(true);
		}
		else
		{
			ConnectivityManager dataManager  = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			Method dataMtd = null;
			try
			{
				dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
			// setAccessible is needed because the method is not public; the null checks skip both
			// steps when lookup failed.
			if (dataMtd != null)
				dataMtd.setAccessible(true);
			
			try
			{
				if (dataMtd != null)
					dataMtd.invoke(dataManager, true);
			}
			catch (IllegalArgumentException  | IllegalAccessException | InvocationTargetException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Index 0 picks the key, where 1 is First_Showing, 2 is Second_Showing and 3 is World_2. Index
	 * 1 picks the value, where 0 is Rate_Button, 1 is Exit_Button and 2 is Later_Button. For
	 * example, {2, 1} logs Rate_Analytics with Second_Showing=Exit_Button. Index 1 is read only
	 * when index 0 is between 1 and 3.
	 */
	void SendFlurryRateStats(int[] arrayParametersFromUnity)
	{
		Map<String,String> articleParams = new HashMap<String,String>();
		if (arrayParametersFromUnity[0] == 1) // Rate analytic na prvom popup prozoru
		{
			if (arrayParametersFromUnity[1] == 0) // Preko dugmeta Rate
			{
				articleParams.put("First_Showing", "Rate_Button");
			}
			else if (arrayParametersFromUnity[1] == 1) // Preko dugmeta  Exit
			{
				articleParams.put("First_Showing", "Exit_Button");
			}
			else if (arrayParametersFromUnity[1] == 2) // Preko dugmeta  Later
			{
				articleParams.put("First_Showing", "Later_Button");
			}
		}
		else if (arrayParametersFromUnity[0] == 2) // Rate analytic na drugom popup prozoru
		{
			if (arrayParametersFromUnity[1] == 0) // Preko dugmeta Rate
			{
				articleParams.put("Second_Showing", "Rate_Button");
			}
			else if (arrayParametersFromUnity[1] == 1) // Preko dugmeta  Exit
			{
				articleParams.put("Second_Showing", "Exit_Button");
			}
			else if (arrayParametersFromUnity[1] == 2) // Preko dugmeta  Later
			{
				articleParams.put("Second_Showing", "Later_Button");
			}
		}
		else if (arrayParametersFromUnity[0] == 3) // Rate analytics za World_2
		{
			if (arrayParametersFromUnity[1] == 0) // Preko dugmeta Rate
			{
				articleParams.put("World_2", "Rate_Button");
			}
			else if (arrayParametersFromUnity[1] == 1) // Preko dugmeta  Exit
			{
				articleParams.put("World_2", "Exit_Button");
			}
			else if (arrayParametersFromUnity[1] == 2) // Preko dugmeta  Later
			{
				articleParams.put("World_2", "Later_Button");
			}
		}
		// The event is logged even when no code matched, in which case the map is empty.
		FlurryAgent.logEvent("Rate_Analytics", articleParams);
	}
	
	/**
	 * Builds a single parameter whose key is a language name from index 0 and whose value is a
	 * level-unlock name from indexes 1 and 2. For example, {3, 2, 5} logs Level_Unlocked_Analytics
	 * with Italian=level_eight_unlocked.
	 */
	void SendFlurryStats(int[] arrayParametersFromUnity)
	{
		Map<String,String> articleParams = new HashMap<String,String>();
		String first_playhaven_analytic = null;
		String second_playhaven_analytic = null;
		switch (arrayParametersFromUnity[0])
		{
			case 0: // English
				first_playhaven_analytic = "English";
				break;
			
			case 1: // German
				first_playhaven_analytic = "German";
				break;
			
			case 2: // French
				first_playhaven_analytic = "French";
				break;
			
			case 3: // Italian
				first_playhaven_analytic = "Italian";
				break;
			
			case 4: // Spanish
				first_playhaven_analytic = "Spanish";
				break;
			
			case 5: // Portuguese
				first_playhaven_analytic = "Portuguese";
				break;
			
			case 6: // Turkish
				first_playhaven_analytic = "Turkish";
				break;
			
			case 7: // Serbian
				first_playhaven_analytic = "Serbian";
				break;
			
			case 8: // Russian
				first_playhaven_analytic = "Russian";
				break;
			
			case 9: // Polish
				first_playhaven_analytic = "Polish";
				break;
			
			case 10: // Chinese
				first_playhaven_analytic = "Chinese";
				break;
			
			case 11: // Danish
				first_playhaven_analytic = "Danish";
				break;
			
			case 12: // Netherlands
				first_playhaven_analytic = "Netherlands";
				break;
				
			case 13: // Finnish
				first_playhaven_analytic = "Finnish";
				break;
							
			case 14: // Greek
				first_playhaven_analytic = "Greek";
				break;
			
			case 15: // Indonesian
				first_playhaven_analytic = "Indonesian";
				break;
			
			case 16: // Japanese
				first_playhaven_analytic = "Japanese";
				break;
			
			case 17: // Korean
				first_playhaven_analytic = "Korean";
				break;
			
			case 18: // Norwegian
				first_playhaven_analytic = "Norwegian";
				break;
				
			case 19: // Swedish
				first_playhaven_analytic = "Swedish";
				break;
							
			case 20: // Thailand
				first_playhaven_analytic = "Thailand";
				break;
				
			case 21: // Vietnamese
				first_playhaven_analytic = "Vietnamese";
				break;
							
			case 22: // Malay
				first_playhaven_analytic = "Malay";
				break;
			
			// Unknown language codes fall back to English, so the key is never null.
			default:
				first_playhaven_analytic = "English";
				break;
			
		}
		// Index 2 is read only when index 1 is 1 or 2, and the two groups map the same index-2
		// codes to different levels. Any combination not listed leaves the value null, and that
		// null is what gets put in the map.
		if (arrayParametersFromUnity[1] == 1)
		{
			switch (arrayParametersFromUnity[2])
			{
				case 2:
					second_playhaven_analytic = "level_two_unlocked";
					break;
					
				case 3:
					second_playhaven_analytic = "level_two_TA_unlocked";
					break;
					
				case 4:
					second_playhaven_analytic = "level_three_unlocked";
					break;
					
				case 5:
					second_playhaven_analytic = "level_three_TA_unlocked";
					break;
					
				case 6:
					second_playhaven_analytic = "level_four_unlocked";
					break;
					
				case 7:
					second_playhaven_analytic = "level_four_TA_unlocked";
					break;
					
				case 8:
					second_playhaven_analytic = "level_five_unlocked";
					break;
					
				case 9:
					second_playhaven_analytic = "level_five_TA_unlocked";
					break;
			}
		}
		else if (arrayParametersFromUnity[1] == 2)
		{
			switch (arrayParametersFromUnity[2])
			{
				case 2:
					second_playhaven_analytic = "level_six_TA_unlocked";
					break;
					
				case 3:
					second_playhaven_analytic = "level_seven_unlocked";
					break;
					
				case 4:
					second_playhaven_analytic = "level_seven_TA_unlocked";
					break;
					
				case 5:
					second_playhaven_analytic = "level_eight_unlocked";
					break;
					
				case 6:
					second_playhaven_analytic = "level_eight_TA_unlocked";
					break;
					
				case 7:
					second_playhaven_analytic = "level_nine_unlocked";
					break;
					
				case 8:
					second_playhaven_analytic = "level_nine_TA_unlocked";
					break;
					
				case 9:
					second_playhaven_analytic = "level_ten_unlocked";
					break;
					
				case 10:
					second_playhaven_analytic = "level_ten_TA_unlocked";
					break;
			}
		}

		// The map holds one entry, so each call reports exactly one language-and-level pair.
		articleParams.put(first_playhaven_analytic, second_playhaven_analytic);
		FlurryAgent.logEvent("Level_Unlocked_Analytics", articleParams);
	}
	
	/**
	 * Builds an AlarmService from the application context and passes the start count to startAlarm
	 * twice, in two separate calls.
	 */
	void SendNotificationToUser(final int numberOfStarts)
	{
		AlarmService als = new AlarmService(getApplicationContext());
		als.startAlarm(numberOfStarts);
		als.startAlarm(numberOfStarts);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();

		// AdHelper gets onStart after the activity's own onStart, and the same order holds for the
		// other lifecycle calls below.
		AdHelper.getInstance(this).onStart();
		
		// Ukloni sve upaljene budilnike za notifikacije
		Intent alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
		// AlarmManager.cancel only matches an alarm whose PendingIntent has the same action,
		// component and request code, so these values decide which alarms are removed.
		alarmIntent.setAction(getApplicationContext().getPackageName());
	    AlarmManager am = (AlarmManager)getApplicationContext().getSystemService(ALARM_SERVICE);
	    // Flag 0 returns the existing PendingIntent or creates one. Both the alarm and the
	    // PendingIntent are cancelled, and the same steps repeat for request codes 1 and 2.
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, alarmIntent, 0);
	    am.cancel(pendingIntent);
	    pendingIntent.cancel();
	    
	    pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, alarmIntent, 0);
	    am.cancel(pendingIntent);
	    pendingIntent.cancel();
	    
	    pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 2, alarmIntent, 0);
	    am.cancel(pendingIntent);
	    pendingIntent.cancel();
	}
	@Override protected void onStop()
	{
		super.onStop ();
		AdHelper.getInstance(this).onStop();
	}
	
	@Override protected void onDestroy ()
	{ 
		// Unity is shut down before super.onDestroy, and AdHelper is told afterwards.
		mUnityPlayer.quit();
		super.onDestroy();
		AdHelper.getInstance(this).onDestroy();
	}
	
	@Override protected void onPause()
	{
		super.onPause();
		// Unity pauses after the activity's onPause, and AdHelper is notified last.
		mUnityPlayer.pause();
		AdHelper.getInstance(this).onPause();
	}
	
	@Override protected void onResume()
	{
		super.onResume();
		// Unity resumes after super.onResume and before AdHelper resumes its ads.
		mUnityPlayer.resume();
		AdHelper.getInstance(this).onResume();
	}
	
	@Override public void onBackPressed()
	{
		// Back presses go to AdHelper first; one that Chartboost does not take gets the default
		// handling, which finishes the activity.
		if (!AdHelper.getInstance(this).onBackPressed())
			super.onBackPressed();
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Unity receives the new configuration after the base class has applied it.
		mUnityPlayer.configurationChanged(newConfig);
	}
	
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Window focus changes are passed to Unity after the base class handles them.
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events, which carry repeated keys or a character string, go straight to
		// Unity. All other events take the normal dispatch path, which leads to onKeyDown and
		// onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}
	
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
	 	// Key releases skip the Activity's default handling, and whatever Unity returns becomes
	 	// the result.
	 	return mUnityPlayer.injectEvent(event);
	}
	
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	 	// Key presses likewise go only to Unity, with its result returned.
	 	return mUnityPlayer.injectEvent(event);
	}
	
	@Override public boolean onTouchEvent(MotionEvent event)
	{
	 	// Touch events are handed to Unity, which decides whether they are consumed.
	 	return mUnityPlayer.injectEvent(event);
	}
	
	/*API12*/ 
	@Override public boolean onGenericMotionEvent(MotionEvent event)
	{
		// Generic motion events, such as those from mice or joysticks, also go straight to Unity.
		return mUnityPlayer.injectEvent(event);
	}
}
