/*
 * Tests the consent flow that ShowconsentCMP runs with the messaging platform. In test mode the
 * device's hashed id turns on the EEA debug geography, so a form loads and shows and its record
 * reaches Unity. Outside test mode no form is loaded.
 */
package mygame.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import mygame.plugin.openad.AppOpenManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
	/**
	 * Starting the game activity at construction gives ShowconsentCMP a running activity.
	 */
	private final GameHost host = new GameHost().start();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void testModeShowsFormAndSendsConsentToUnity() {
		AppOpenManager.Instance.ShowconsentCMP(host.game.get(), true);
		GameHost.idle(100);
		String log = GameHost.log();
		// The upper-cased MD5 of the device's ANDROID_ID, 3f2a9c41b07d5e18.
		assertTrue(log.contains("test device=DEAE8B35C8E7152BD37BB2DDC7229F6F"));
		// Showing the form writes this string into the default SharedPreferences.
		String tc = PreferenceManager.getDefaultSharedPreferences(host.app).getString("IABTCF_TCString", "");
		int beforeShow = log.indexOf("Unity: MyAdsHelperBridge.AndroidCBOnShowCMP()");
		// Unity must hear that the form shows before its dismissal with status 3, and must get the
		// TC string after that.
		assertTrue(beforeShow >= 0 && beforeShow < log.indexOf("onConsentFormDismissed status=3"));
		assertTrue(log.indexOf("Unity: MyAdsHelperBridge.AndroidCBCMP(" + tc + ")") > beforeShow);
		assertFalse(tc.isEmpty());
	}

	@Test
	public void outsideTestModeNoFormLoads() {
		AppOpenManager.Instance.ShowconsentCMP(host.game.get(), false);
		GameHost.idle(100);
		String log = GameHost.log();
		assertTrue(log.contains("onConsentInfoUpdateSuccess"));
		// Without the debug geography, consent is not required and no form load is attempted.
		assertFalse(log.contains("loadForm"));
		assertFalse(log.contains("Unity: MyAdsHelperBridge.AndroidCB"));
	}

	@Test
	public void md5KeepsLeadingZeros() {
		// Byte 01 of this digest must print as two digits; dropping the zero would leave 31
		// characters.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", AppOpenManager.Instance.MD5("abc"));
	}
}
