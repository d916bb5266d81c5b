/*
 * Shows Google Mobile Ads app-open ads when the app comes back to the foreground, and passes
 * events to a Unity scene through reflection on UnityPlayer.UnitySendMessage. The constructor
 * registers activity and process lifecycle callbacks, counts launches in preferences, loads the ad
 * config from preferences or a bundled asset, and registers a screen-off receiver. On each process
 * start, checkShowOpenAd uses the stored show type to choose between showing natively through
 * showAdIfAvailable, which is gated by checkConditionShow on launch count, the first-open flag and
 * a cooldown, and handing the request to Unity. The loaded ad stays in appOpenAd until it is
 * dismissed or fails to show, and a new one is then fetched. ShowconsentCMP runs separately: it
 * requests UMP consent info, shows the consent form and sends the resulting TC string to Unity.
 */
package mygame.plugin.openad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

import mygame.plugin.util.PreUtil;

/**
 * The constructor stores itself in Instance, so the static setCfAdOpen can update openAdTypeShow
 * on the live object.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

	/**
	 * Written by the constructor, so a later construction replaces it; read by setCfAdOpen.
	 */
	public static AppOpenManager Instance;
	private final Application mPluginApp;
	/**
	 * Non-null means isAdAvailable reports true; cleared when the ad is dismissed or fails to
	 * show.
	 */
	private AppOpenAd appOpenAd = null;
	/**
	 * Blocks overlapping loads in fetchAd; both load callbacks clear it, success or failure.
	 */
	private boolean isLoaddingAppOpenAd = false;
	/**
	 * Updated on activity create, start and resume; used as the preference Context in
	 * checkConditionShow and as the host activity for show.
	 */
	private Activity currentActivity;
	/**
	 * Seconds since the epoch of the last show or dismissal; starts at 0, so the first cooldown
	 * check in checkConditionShow passes.
	 */
	private long timeShow = 0;
	private static final String TAG = "mysdk";
	/**
	 * Mode selector compared against 0, 2, 3 and 4 in checkShowOpenAd and showAdIfAvailable;
	 * loaded from the asset or from the "cf_adopen_type" preference.
	 */
	private int openAdTypeShow = 0;
	private int openAdOrien = 0; // 0 portrait, 1 lanscape

	/**
	 * Static and reset to true by the constructor; checkConditionShow or checkShowOpenAd clears
	 * it, so the "cf_adopen_first" rule and type 4 apply only to the first check in a process.
	 */
	private static boolean isFirstOpenofturn = true;    //open dau tien cua 1 luot choi
	/**
	 * Set when the ad reaches full screen and cleared on dismissal or show failure; while true,
	 * showAdIfAvailable will not start a second show.
	 */
	private static boolean isShowingAd = false;

	/**
	 * When false, showAdIfAvailable skips showing but can still fetch.
	 */
	private boolean isAllowShowOpen = true;

	/**
	 * Lets isAdAvailable start a fetch only the first time it finds no ad loaded.
	 */
	private boolean isShowFirstOpenAd = true;

	/**
	 * Read and cleared by onStart; a true value delays the show check by 250 ms.
	 */
	public boolean isScrOff = false;

	/**
	 * Registered for ACTION_SCREEN_OFF in the constructor and unregistered when a Unity player
	 * activity is destroyed; set to null then so it is not unregistered twice.
	 */
	private BrcScrOffForOpenAd mRcvScrOff = null;

	public
	AppOpenManager(Application app) {
		Instance = this;
		mPluginApp = app;

		// Activity callbacks keep currentActivity and unityActivity current, and the process
		// observer delivers onStart when the app returns to the foreground.
		mPluginApp.registerActivityLifecycleCallbacks(this);
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
		// Incremented once per construction and compared with "cf_adopen_at" in
		// checkConditionShow; with at=2, the first launch (count 1) returns -1 and the second
		// (count 2) can show.
		int c = PreUtil.getInt(app, "count_game_open", 0);
		PreUtil.setInt(app, "count_game_open", c + 1);
		isFirstOpenofturn = true;

		isShowFirstOpenAd = true;

		readDefaultConfig();

		mRcvScrOff = new BrcScrOffForOpenAd();
		IntentFilter iff = new IntentFilter();
		iff.addAction(Intent.ACTION_SCREEN_OFF);
		mPluginApp.registerReceiver(mRcvScrOff, iff);
	}

	/**
	 * Called through ProcessLifecycleOwner when the process moves to the foreground, not for each
	 * activity start.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onStart() {
		if (!isScrOff) {
			checkShowOpenAd(false);
		} else {
			// The Handler takes the calling thread's looper; the true argument only changes the
			// log line in checkShowOpenAd.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					checkShowOpenAd(true);
				}
			}, 250);
		}
		// Cleared at once, before the delayed check runs.
		isScrOff = false;
	}


	/**
	 * Goes native when the type is 0 or 2, or 4 on the first check of the process, and the ad id
	 * is longer than 10 characters; otherwise type 3 prefetches and Unity is asked to show.
	 * Example: with type 4 the second foreground goes to Unity.
	 */
	void checkShowOpenAd(boolean isoff) {
		String adID = PreUtil.getString(mPluginApp, "cf_adopen_id", "");
		log("AppOpenManager checkShowOpenAd typeshow=" + openAdTypeShow + ", adunitid=" + adID + ", isff=" + isoff);
		if ((openAdTypeShow == 0 || openAdTypeShow == 2 || (openAdTypeShow == 4 && isFirstOpenofturn))
				&& (adID != null && adID.length() > 10)) {
			showAdIfAvailable(false);
		} else {
			if (openAdTypeShow==3) {
				fetchAd();
			}
			callUnityShowOpenAds();
		}
		// Cleared only after the decision, so the checkConditionShow call inside showAdIfAvailable
		// still sees the first-open state.
		isFirstOpenofturn = false;
	}


	private static void log(String str) {
		Log.d(TAG, "AppOpenManager: " + str);
	}

	/**
	 * -100 marks that "cf_adopen_at" was never stored; the asset branch then saves it through
	 * setCfAdOpen, so later launches read preferences instead.
	 */
	private void readDefaultConfig() {
		try {
			int at = PreUtil.getInt(mPluginApp, "cf_adopen_at", -100);
			if (at == -100) {
				InputStream is = mPluginApp.getAssets().open("appopenad.dat");
				DataInputStream dis = new DataInputStream(is);
				// available() is taken before any read, so it is the full size: five header bytes,
				// then the ad id, e.g. a 43-byte asset gives a 38-byte id.
				int availSize = dis.available();
				openAdOrien = dis.readByte();
				openAdTypeShow = dis.readByte();
				byte showAt = dis.readByte();
				byte isShowFirst = dis.readByte();
				byte delTimsShow = dis.readByte();

				byte[] str = new byte[availSize - 5];
				dis.read(str, 0, availSize - 5);
				dis.close();
				String adID = new String(str);
				PreUtil.setInt(mPluginApp, "cf_adopen_oren", openAdOrien);
				setCfAdOpen(mPluginApp, openAdTypeShow, showAt, isShowFirst, delTimsShow, adID);
				log("AppOpenManager readDefaultConfig oren=" + openAdOrien + ", typeshow=" + openAdTypeShow
						+ ", showat=" + showAt + ", showfirst=" + isShowFirst
						+ ", del=" + delTimsShow + ", adid=" + adID);

				// Ads are initialized here only on the asset path, for native types 0 or 2 with
				// the show-first byte set to 1.
				if ((openAdTypeShow == 0 || openAdTypeShow == 2) && isShowFirst == 1) {
					MobileAds.initialize(mPluginApp, new OnInitializationCompleteListener() {
						@Override
						public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
						}
					});
				}

			} else {
				// Defaults to type 2 and portrait if the keys are missing.
				openAdTypeShow = PreUtil.getInt(mPluginApp, "cf_adopen_type", 2);
				openAdOrien = PreUtil.getInt(mPluginApp, "cf_adopen_oren", 0);
			}
		} catch (Exception ex) {
			log("open ad read default ex=" + ex.toString());
		}
	}

	/**
	 * Luu cau hinh open ads
	 *
	 * @param c
	 * @param typeShow
	 * @param showAtOpen : game open luot thu may
	 * @param isShowFirst : show open ads luc luot dau tien vao app
	 * @param deltaTimeShow
	 * @param adid
	 */
	public static void setCfAdOpen(Context c, int typeShow, int showAtOpen, int isShowFirst, int deltaTimeShow, String adid) {
		Log.d("mysdk", "configAppOpenAd typeshow=" + typeShow + ", showat=" + showAtOpen + ", showfirst=" + isShowFirst + ", del=" + deltaTimeShow);
		PreUtil.setInt(c, "cf_adopen_type", typeShow);
		PreUtil.setInt(c, "cf_adopen_at", showAtOpen);
		PreUtil.setInt(c, "cf_adopen_first", isShowFirst);
		PreUtil.setInt(c, "cf_adopen_del", deltaTimeShow);
		if (adid != null && adid.length() > 10) {
			PreUtil.setString(c, "cf_adopen_id", adid);
		}
		if (Instance != null) {
			Instance.openAdTypeShow = typeShow;
		}
	}

	/**
	 * On the first call, isAdAvailable clears isShowFirstOpenAd and calls fetchAd again; that
	 * inner call starts the load, and the outer call then finds isLoaddingAppOpenAd true and only
	 * logs.
	 */
	public void fetchAd() {
		log("open ad fetchAd 1");
		if (isAdAvailable()) {
			return;
		}
		log("open ad fetchAd 2");
		String adID = PreUtil.getString(mPluginApp, "cf_adopen_id", "");
		if (!isLoaddingAppOpenAd && adID != null && adID.length() > 10) {
			log("open ad fetchAd id=" + adID);
			isLoaddingAppOpenAd = true;

			// A failed load only clears the flag; no retry starts from here.
			AppOpenAd.AppOpenAdLoadCallback loadCallback =
					new AppOpenAd.AppOpenAdLoadCallback() {
						@Override
						public void onAdLoaded(AppOpenAd ad) {
							// Called when an app open ad has loaded.
							appOpenAd = ad;
							isLoaddingAppOpenAd = false;
							log("open ad fetchAd ok");
						}

						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							isLoaddingAppOpenAd = false;
							log("open ad fetchAd fail1=" + loadAdError);
						}
					};

			AdRequest request = getAdRequest();

			// Orientation comes from the stored preference, not from the openAdOrien field.
			if (PreUtil.getInt(mPluginApp, "cf_adopen_oren", 0) == 0) {
				AppOpenAd.load(mPluginApp, adID, request,
						AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
				log("open ad fetchAd portrait");
			}
			else {
				AppOpenAd.load(mPluginApp, adID, request,
						AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE, loadCallback);
				log("open ad fetchAd lanscape");
			}
		} else {
			log("open ad fetchAd id=" + adID + ", isLoaddingAppOpenAd=" + isLoaddingAppOpenAd);
		}
	}

	/**
	 * Creates and returns ad request.
	 */
	private AdRequest getAdRequest() {
		return new AdRequest.Builder().build();
	}

	/**
	 * Check if ad exists and can be shown.
	 */
	public boolean isAdAvailable() {
		// Besides the check, the first miss triggers a fetch and consumes isShowFirstOpenAd.
		boolean ret = (appOpenAd != null);
		if (!ret && isShowFirstOpenAd) {
			isShowFirstOpenAd = false;
			fetchAd();
		}
		return ret;
	}

	public void setAllowShowOpen(boolean allow) {
		isAllowShowOpen = allow;
	}


	/**
	 * -1: ko show va ko fetch, 0: ko show, 1: dong y show
	 */
	private int checkConditionShow() {
		try {
			int count_open = PreUtil.getInt(currentActivity, "count_game_open", 1);
			int showAtOpen = PreUtil.getInt(currentActivity, "cf_adopen_at", 2);
			int showFirst = PreUtil.getInt(currentActivity, "cf_adopen_first", 1);
			int del = PreUtil.getInt(currentActivity, "cf_adopen_del", 30);
			if (count_open < showAtOpen) {
				log("open ad checkConditionShow show at count < cf, c=" + count_open + ", cf=" + showAtOpen);
				// The first-open state is consumed here too, so the show-first rule is not applied
				// later in the process.
				isFirstOpenofturn = false;
				return -1; //Show at truoc first show
			}
			if (isFirstOpenofturn) {
				isFirstOpenofturn = false;
				if (showFirst == 0) {
					log("open ad checkConditionShow not show fist");
					return 0;
				}
			}
			if (System.currentTimeMillis() / 1000 - timeShow <= del) { //contidown de show
				log("open ad checkConditionShow not allow deltime cf=" + del);
				return 0;
			}
			log("open ad checkConditionShow ok");
			return 1;
		} catch (Exception ex) {
			// Any failure, including reads through a missing activity, counts as "don't show but
			// fetch".
			log("open ad checkConditionShow ex=" + ex.toString());
			return 0;
		}
	}

	/**
	 * Shows the ad if one isn't already showing.
	 */
	public void showAdIfAvailable(boolean isForceShow) {
		log("open ad showAdIfAvailable isForceShow=" + isForceShow + ", isAllowShowOpen=" + isAllowShowOpen);
		//check dieu kien show
		int conditionShow = checkConditionShow();    // return -1: ko dat dk show cg ko fetch, 0 ko show ma fetch, 1 dat dk show
		boolean isHasShowOpen = false;
		if (((conditionShow > 0) || isForceShow) && isAllowShowOpen) {
			if (!isShowingAd && isAdAvailable()) {
				log("open ad showAdIfAvailable show");
				isHasShowOpen = true;
				// Set before show, so the cooldown starts even if the show then fails; dismissal
				// restarts it.
				timeShow = System.currentTimeMillis() / 1000; // co show ads

				FullScreenContentCallback fullScreenContentCallback =
						new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								// Set the reference to null so isAdAvailable() returns false.
								super.onAdDismissedFullScreenContent();
								// Cleared before fetchAd so that fetchAd's availability check
								// fails and a new load starts.
								appOpenAd = null;
								isShowingAd = false;
								timeShow = System.currentTimeMillis() / 1000;
								callUnity("MyAdsHelperBridge", "onShowOpenNative", "onAdClose");
								fetchAd();
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Set the reference to null so isAdAvailable() returns false.
								super.onAdFailedToShowFullScreenContent(adError);
								isShowingAd = false;
								appOpenAd = null;
							}

							@Override
							public void onAdShowedFullScreenContent() {
								// Called when fullscreen content is shown.
								super.onAdShowedFullScreenContent();
								isShowingAd = true;
							}
						};
				appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
				appOpenAd.show(currentActivity);
			} else {
				if (isShowingAd) {
					log("open ad showAdIfAvailable is ads showing");
				} else {
					log("open ad showAdIfAvailable is ads no avaiable");
					// With type 2 and no ad ready, Unity is asked to show its own ad instead.
					if (openAdTypeShow == 2) {
						callUnity("MyAdsHelperBridge", "showOpenAdsRe", "showOpenAds open re");
					}
				}


			}

		}

		// A -1 result skips the fetch unless forced, so no ad loads before the configured launch
		// count.
		if (((conditionShow >= 0) || isForceShow) && !isHasShowOpen) {
			fetchAd();
		}
	}

	/**
	 * Moves the call onto the UI thread of the current activity; does nothing if no activity has
	 * been seen yet.
	 */
	public void showOpenAdOnUiThread(final boolean isForce) {
		try {
			if (currentActivity != null) {
				currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showAdIfAvailable(isForce);
					}
				});
			}
		} catch (Exception ex) {
			log("open ad showOpenAdOnUiThread ex=" + ex.toString());
		}
	}

	/**
	 * Works only after a Unity player activity has started; returns false if that activity is
	 * missing or the reflective call throws.
	 */
	private boolean callUnityShowOpenAds() {
		if (unityActivity != null) {
			try {
				Class<?> unityPlayerClass;
				Method unitySendMsgMethod;
				unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
				unitySendMsgMethod =
						unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
				unitySendMsgMethod.invoke(null, "MyAdsHelperBridge", "showOpenAds", "showOpenAds open");
				return true;
			} catch (Exception ex) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Errors from the reflective call are swallowed, so Unity-side failures do not reach the
	 * caller.
	 */
	private void callUnity(final String className, final String FuncName, final String param) {
		if (unityActivity != null && className != null && FuncName != null) {
			try {
				Class<?> unityPlayerClass;
				Method unitySendMsgMethod;
				unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
				unitySendMsgMethod =
						unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
				unitySendMsgMethod.invoke(null, className, FuncName, param);
			} catch (Exception ex) {
			}
		}
	}

	private ConsentInformation consentInformation;

	public void ShowconsentCMP(Activity ac, boolean istest) {
		Log.d("mysdk", "ShowconsentCMP: test=" + istest);
		ConsentRequestParameters params =null;
		// Test mode registers this device, identified by its uppercase MD5 of ANDROID_ID, as a
		// test device and forces EEA geography so the form can appear.
		if (istest) {
			String android_id = Settings.Secure.getString(ac.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			String testcode = MD5(android_id).toUpperCase();
			Log.d("mysdk", "ShowconsentCMP: test device=" + testcode);
			ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(ac)
					.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
					.addTestDeviceHashedId(testcode)
					.build();
			params = new ConsentRequestParameters
					.Builder()
					.setConsentDebugSettings(debugSettings)
					.build();
		} else {
			// Set tag for under age of consent. false means users are not under age of consent.
			params = new ConsentRequestParameters
					.Builder()
					.setTagForUnderAgeOfConsent(false)
					.build();
		}

		// Kept in a field because the update and form callbacks read its status later.
		consentInformation = UserMessagingPlatform.getConsentInformation(ac);
		consentInformation.requestConsentInfoUpdate(
				ac,
				params,
				new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
					@Override
					public void onConsentInfoUpdateSuccess() {
						// The consent information state was updated.
						// You are now ready to check if a form is available.
						Log.d("mysdk", "ShowconsentCMP: onConsentInfoUpdateSuccess");

						if (consentInformation.isConsentFormAvailable()) {
							loadForm(ac);
						}
					}
				},
				new ConsentInformation.OnConsentInfoUpdateFailureListener() {
					@Override
					public void onConsentInfoUpdateFailure(FormError formError) {
						Log.d("mysdk", "ShowconsentCMP: onConsentInfoUpdateFailure=" + formError.toString());

					}
				});

	}

	/**
	 * Each digest byte becomes two lowercase hex digits: OR 0x100 forces three digits and
	 * substring(1, 3) drops the leading 1, e.g. 0x0A -> 0x10A -> "10a" -> "0a". Returns null if
	 * MD5 is unavailable.
	 */
	public String MD5(String md5) {
		try {
			java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
			byte[] array = md.digest(md5.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < array.length; ++i) {
				sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
		}
		return null;
	}


	private void loadForm(Activity ac) {

		Log.d("mysdk", "ShowconsentCMP: loadForm");
		UserMessagingPlatform.loadConsentForm(
				ac,
				new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
					@Override
					public void onConsentFormLoadSuccess(ConsentForm consentForm) {
						Log.d("mysdk", "ShowconsentCMP: loadForm onConsentFormLoadSuccess status=" + consentInformation.getConsentStatus());

						// The form is shown only for REQUIRED or UNKNOWN status, and Unity is told
						// before it appears.
						if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED
								|| consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN
						) {
							Log.d("mysdk", "ShowconsentCMP: show");
							callUnity("MyAdsHelperBridge", "AndroidCBOnShowCMP", "");

							consentForm.show(ac, new ConsentForm.OnConsentFormDismissedListener() {
								@Override
								public void onConsentFormDismissed(FormError formError) {
									Log.d("mysdk", "ShowconsentCMP: onConsentFormDismissed status=" + consentInformation.getConsentStatus());
									// Only a dismissal with OBTAINED status sends the stored IAB
									// TCF string to Unity, as an empty string if none is stored.
									if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
										SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ac.getApplicationContext());
										String consentStr = prefs.getString("IABTCF_TCString", "");
										int gdprApplieInt = prefs.getInt("IABTCF_gdprApplies", 0);
										Log.d("mysdk", "ShowconsentCMP: consentString=" + consentStr);
										Log.d("mysdk", "ShowconsentCMP: gdprApplies=" + gdprApplieInt);
										callUnity("MyAdsHelperBridge","AndroidCBCMP",consentStr);
									}
								}
							});

						}
					}
				},
				new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
					@Override
					public void onConsentFormLoadFailure(FormError formError) {
						Log.d("mysdk", "ShowconsentCMP: loadForm onConsentFormLoadFailure=" + formError.toString());
					}
				}
		);

	}


	/**
	 * Set from onActivityStarted; gates both Unity call helpers.
	 */
	private Activity unityActivity = null;
	//--------------------- Activity -----------------------
	@Override
	public void onActivityCreated(  @NonNull Activity activity,  @Nullable Bundle savedInstanceState) {
		Log.d("mysdk", "AppOpenManager: onActivityCreated="+activity.getClass().getName());
		currentActivity = activity;

	}

	@Override
	public void onActivityStarted(  @NonNull Activity activity) {
		Log.d("mysdk", "AppOpenManager: onActivityStarted="+activity.getClass().getName());
		currentActivity = activity;
		// Matching is by substring of the class name, so subclasses whose names contain these
		// strings also count.
		if (activity.getClass().getName().contains("MessagingUnityPlayerActivity")) {
			unityActivity = activity;
		} else if (activity.getClass().getName().contains("UnityPlayerActivity")) {
			unityActivity = activity;
		}
	}

	@Override
	public void onActivityResumed(  @NonNull Activity activity) {
		Log.d("mysdk", "AppOpenManager: onActivityResumed="+activity.getClass().getName());
		currentActivity = activity;
	}

	@Override
	public void onActivityPaused(  @NonNull Activity activity) {
		Log.d("mysdk", "AppOpenManager: onActivityPaused="+activity.getClass().getName());

	}

	@Override
	public void onActivityStopped(  @NonNull Activity activity) {
		Log.d("mysdk", "AppOpenManager: onActivityStopped="+activity.getClass().getName());

	}

	@Override
	public void onActivitySaveInstanceState(  @NonNull Activity activity,   @NonNull Bundle outState) {
		Log.d("mysdk", "AppOpenManager: onActivitySaveInstanceState="+activity.getClass().getName());
	}

	@Override
	public void onActivityDestroyed(  @NonNull Activity activity) {
		Log.d("mysdk", "AppOpenManager: onActivityDestroyed="+activity.getClass().getName());

		// Only the destruction of a Unity player activity unregisters the receiver; other
		// activities leave it in place.
		if (activity.getClass().getName().contains("MessagingUnityPlayerActivity")) {
			if (mRcvScrOff!= null) {
				mPluginApp.unregisterReceiver(mRcvScrOff);
				mRcvScrOff = null;
			}
		} else if (activity.getClass().getName().contains("UnityPlayerActivity")) {
			if (mRcvScrOff!= null) {
				mPluginApp.unregisterReceiver(mRcvScrOff);
				mRcvScrOff = null;
			}
		}
	}
}
