/*
 * Robolectric tests that drive the app-open ad manager through the game's lifecycle and judge its
 * decisions from the log lines that the manager, the ad library and the Unity bridge write.
 * Settings go into preferences through setCfAdOpen. fetchAd starts a load that finishes only once
 * the main looper is idled. A background/foreground pair around the game activity makes the
 * manager check again. Each test ends by detaching the manager from the process lifecycle, so the
 * next test's manager is the only observer.
 */
package mygame.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ProcessLifecycleOwner;

import mygame.plugin.openad.AppOpenManager;
import mygame.plugin.openad.BrcScrOffForOpenAd;
import mygame.plugin.util.PreUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
	/**
	 * The trailing newline matches only a whole log message, because log() ends each message with
	 * one; counting it gives the number of show attempts.
	 */
	private static final String SHOWN = "open ad showAdIfAvailable show\n";
	private final GameHost host = new GameHost();

	@After
	public void close() {
		host.close();
	}

	/** The game's settings, keeping the stored ad id. */
	private void config(int type, int showAt, int showFirst, int delta) {
		AppOpenManager.setCfAdOpen(host.app, type, showAt, showFirst, delta, "");
	}

	private static AppOpenManager manager() {
		return AppOpenManager.Instance;
	}

	/**
	 * The load answers on the main looper, so idling 100 ms delivers it and leaves an ad held
	 * before the test goes on.
	 */
	private static void preload() {
		manager().fetchAd();
		GameHost.idle(100);
	}

	private static int count(String text, String part) {
		// The -1 limit keeps trailing empty pieces, so a match at the very end still counts:
		// "a\nb\n" split on "\n" gives ["a","b",""], which is 3 pieces and 2 matches; quote makes
		// brackets and dots literal.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	private void returnToGame() {
		// The 1000 ms of idling in background passes the process stop delay, so the foreground
		// that follows counts as a fresh start.
		host.background();
		host.foreground();
		GameHost.idle(100);
	}

	@Test
	public void firstLaunchReadsAssetAndCountsLaunch() {
		assertTrue(host.app instanceof PluginApp);
		// The manager built in PluginApp.onCreate has already run once, so the launch count is 1.
		assertEquals(1, PreUtil.getInt(host.app, "count_game_open", 0));
		assertEquals(0, PreUtil.getInt(host.app, "cf_adopen_oren", -1));
		assertEquals(2, PreUtil.getInt(host.app, "cf_adopen_type", -1));
		assertEquals(2, PreUtil.getInt(host.app, "cf_adopen_at", -1));
		assertEquals(1, PreUtil.getInt(host.app, "cf_adopen_first", -1));
		assertEquals(30, PreUtil.getInt(host.app, "cf_adopen_del", -1));
		assertEquals("ca-app-pub-3940256099942544/9257395921", PreUtil.getString(host.app, "cf_adopen_id", ""));
		assertTrue(GameHost.log().contains("Ads: MobileAds initialized"));
	}

	@Test
	public void laterLaunchReadsPreferencesNotAsset() {
		config(3, 1, 1, 0);
		AppOpenManager first = manager();
		// A second manager stands for a later launch; dropping the first observer leaves only the
		// new one to react to start.
		new AppOpenManager(host.app);
		ProcessLifecycleOwner.get().getLifecycle().removeObserver(first);
		assertEquals(2, PreUtil.getInt(host.app, "count_game_open", 0));
		// readDefaultConfig appears only for the first launch, so the second manager must have
		// taken its values from preferences.
		assertEquals(1, count(GameHost.log(), "readDefaultConfig"));
		host.start();
		assertTrue(GameHost.log().contains("checkShowOpenAd typeshow=3"));
	}

	@Test
	public void foregroundShowsOnceLaunchCountReachesShowAt() {
		host.start();
		String log = GameHost.log();
		// With the default showAt of 2 and a count of 1, the check refuses, and no load is
		// started.
		assertTrue(log.contains("count < cf, c=1, cf=2"));
		assertFalse(log.contains("fetchAd"));

		config(2, 1, 1, 0);
		preload();
		returnToGame();
		log = GameHost.log();
		assertTrue(log.contains(SHOWN));
		// Searching only after the close message proves the new fetch follows the dismissal.
		String afterClose = log.substring(log.indexOf("Unity: MyAdsHelperBridge.onShowOpenNative(onAdClose)"));
		assertTrue(afterClose.contains("fetchAd id=ca-app-pub"));
	}

	@Test
	public void showFirstAndCoolDownRefuseShows() {
		// showFirst 0 refuses the first foreground; the cool-down of 30 then governs later
		// returns.
		config(2, 1, 0, 30);
		preload();
		host.start();
		assertTrue(GameHost.log().contains("not show fist"));
		assertFalse(GameHost.log().contains(SHOWN));

		returnToGame();
		assertEquals(1, count(GameHost.log(), SHOWN));
		// Only a little over a second of looper time passes between returns, and the second return
		// is refused with cf=30.
		returnToGame();
		assertTrue(GameHost.log().contains("not allow deltime cf=30"));
		assertEquals(1, count(GameHost.log(), SHOWN));
	}

	@Test
	public void failedShowClearsAdWithoutFetching() {
		host.start();
		preload();
		// A finishing activity makes the ad's show fail instead of display.
		host.game.get().finish();
		int mark = GameHost.log().length();
		manager().showOpenAdOnUiThread(true);
		GameHost.idle(100);
		String log = GameHost.log().substring(mark);
		assertTrue(log.contains(SHOWN));
		// Unlike a close, a failed show drops the ad and starts no new load.
		assertFalse(log.contains("fetchAd"));
		assertFalse(manager().isAdAvailable());
	}

	@Test
	public void type2WithNoAdReadyAsksUnity() {
		// No preload, so type 2 finds no ad: it signals Unity through showOpenAdsRe and starts a
		// load.
		config(2, 1, 1, 0);
		host.start();
		String log = GameHost.log();
		assertTrue(log.contains("Unity: MyAdsHelperBridge.showOpenAdsRe(showOpenAds open re)"));
		assertTrue(log.contains("fetchAd id=ca-app-pub"));
	}

	@Test
	public void type4ShowsOnFirstForegroundOfTurnOnly() {
		config(4, 1, 1, 0);
		preload();
		host.start();
		GameHost.idle(100);
		assertEquals(1, count(GameHost.log(), SHOWN));
		returnToGame();
		// The return is not the turn's first foreground, so there is no second show; Unity gets
		// showOpenAds instead.
		assertEquals(1, count(GameHost.log(), SHOWN));
		assertTrue(GameHost.log().contains("Unity: MyAdsHelperBridge.showOpenAds(showOpenAds open)"));
	}

	@Test
	public void type3AndShortIdLeaveShowingToUnity() {
		config(3, 1, 1, 0);
		host.start();
		String log = GameHost.log();
		assertTrue(log.contains("fetchAd id=ca-app-pub"));
		assertTrue(log.contains("Unity: MyAdsHelperBridge.showOpenAds(showOpenAds open)"));

		GameHost.idle(100);
		// With this id, type 2 also hands the show to Unity, giving one showOpenAds message per
		// foreground and no showAdIfAvailable.
		PreUtil.setString(host.app, "cf_adopen_id", "short");
		config(2, 1, 1, 0);
		returnToGame();
		log = GameHost.log();
		assertEquals(2, count(log, "Unity: MyAdsHelperBridge.showOpenAds(showOpenAds open)"));
		assertFalse(log.contains("showAdIfAvailable"));
	}

	@Test
	public void screenOffDelaysNextCheck() {
		host.start();
		host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		host.background();
		host.foreground();
		// The screen-off flag delays the check: nothing shows at once, and within 250 ms of looper
		// time it logs isff=true.
		assertFalse(GameHost.log().contains("isff=true"));
		GameHost.idle(250);
		assertTrue(GameHost.log().contains("isff=true"));
	}

	@Test
	public void setCfAdOpenStoresValuesAndLiveType() {
		AppOpenManager.setCfAdOpen(host.app, 3, 5, 0, 12, "ca-app-pub-1/2");
		assertEquals(3, PreUtil.getInt(host.app, "cf_adopen_type", -1));
		assertEquals(5, PreUtil.getInt(host.app, "cf_adopen_at", -1));
		assertEquals(0, PreUtil.getInt(host.app, "cf_adopen_first", -1));
		assertEquals(12, PreUtil.getInt(host.app, "cf_adopen_del", -1));
		assertEquals("ca-app-pub-1/2", PreUtil.getString(host.app, "cf_adopen_id", ""));
		AppOpenManager.setCfAdOpen(host.app, 3, 5, 0, 12, "0123456789");
		// A ten-character value leaves the stored id unchanged.
		assertEquals("ca-app-pub-1/2", PreUtil.getString(host.app, "cf_adopen_id", ""));
		host.start();
		// The running manager sees the new type without being rebuilt.
		assertTrue(GameHost.log().contains("checkShowOpenAd typeshow=3"));
	}

	@Test
	public void showOnDemandPassesRulesUnlessDisallowed() {
		// Before any activity has started, an on-demand show does not reach showAdIfAvailable.
		manager().showOpenAdOnUiThread(true);
		GameHost.idle(100);
		assertFalse(GameHost.log().contains("showAdIfAvailable"));

		host.start();
		preload();
		manager().setAllowShowOpen(false);
		manager().showOpenAdOnUiThread(true);
		GameHost.idle(100);
		assertFalse(GameHost.log().contains(SHOWN));
		manager().setAllowShowOpen(true);
		manager().showOpenAdOnUiThread(true);
		GameHost.idle(100);
		assertTrue(GameHost.log().contains(SHOWN));
	}

	@Test
	public void fetchUsesStoredOrientationOneLoadAtATime() {
		PreUtil.setInt(host.app, "cf_adopen_oren", 1);
		manager().fetchAd();
		// The second call comes while the first load is pending; it is refused and logs
		// isLoaddingAppOpenAd=true.
		manager().fetchAd();
		assertEquals(1, count(GameHost.log(), "open ad fetchAd lanscape"));
		assertTrue(GameHost.log().contains("isLoaddingAppOpenAd=true"));
		GameHost.idle(100);
		assertTrue(manager().isAdAvailable());
	}

	@Test
	public void failedLoadHoldsNoAd() {
		// The id does not match the ca-app-pub-digits/digits form, so the load fails.
		AppOpenManager.setCfAdOpen(host.app, 2, 2, 1, 30, "not-an-ad-unit");
		preload();
		assertTrue(GameHost.log().contains("open ad fetchAd fail1="));
		assertFalse(manager().isAdAvailable());
		manager().fetchAd();
		// A second load goes out, so a failure does not leave the loading flag set.
		assertEquals(2, count(GameHost.log(), "fetchAd id=not-an-ad-unit\n"));
	}

	@Test
	public void unityGetsMessagesAfterItsActivityAndReceiverIsReleasedOnce() {
		config(3, 1, 1, 0);
		// A non-Unity activity still triggers the check, but no message goes to Unity.
		ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
		assertTrue(GameHost.log().contains("checkShowOpenAd typeshow=3"));
		assertFalse(GameHost.log().contains("Unity:"));
		other.close();
		GameHost.idle(1000);

		host.start();
		assertTrue(GameHost.log().contains("Unity: MyAdsHelperBridge.showOpenAds"));
		ShadowApplication app = shadowOf(host.app);
		host.game.close();
		// Destroying the game activity unregisters the screen-off receiver.
		assertFalse(app.getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof BrcScrOffForOpenAd));
		// A further Unity activity's full create-to-destroy cycle must then run with the receiver
		// already gone.
		Robolectric.buildActivity(com.unity3d.player.UnityPlayerActivity.class).setup().close();
	}
}
