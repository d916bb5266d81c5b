package mygame.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import mygame.plugin.util.PreUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
	private final GameHost host = new GameHost();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void firstLaunchReadsAssetAndCountsLaunch() {
		assertTrue(host.app instanceof PluginApp);
		assertEquals(1, PreUtil.getInt(host.app, "count_game_open", 0));
		assertEquals(0, PreUtil.getInt(host.app, "cf_adopen_oren", -1));
		assertEquals(2, PreUtil.getInt(host.app, "cf_adopen_type", -1));
		assertEquals(2, PreUtil.getInt(host.app, "cf_adopen_at", -1));
		assertEquals(1, PreUtil.getInt(host.app, "cf_adopen_first", -1));
		assertEquals(30, PreUtil.getInt(host.app, "cf_adopen_del", -1));
		assertEquals("ca-app-pub-3940256099942544/9257395921", PreUtil.getString(host.app, "cf_adopen_id", ""));
		assertTrue(GameHost.log().contains("Ads: MobileAds initialized"));
	}
}
