package mygame.plugin;

import mygame.plugin.openad.AppOpenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: Robolectric hosts the plug-in, and this does the Unity game's part.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() {
		GameHost host = new GameHost().start();
		// The game's settings: type 2, from the first launch, show first, no cool-down; keep the id.
		AppOpenManager.setCfAdOpen(host.game.get(), 2, 1, 1, 0, "");
		// Preloaded, so the return to the game below has an ad to show.
		AppOpenManager.Instance.fetchAd();
		GameHost.idle(100);
		host.background();
		host.foreground();
		GameHost.idle(100);
		// Test mode: with GameHost's fixed ANDROID_ID the form loads and consent reaches Unity.
		AppOpenManager.Instance.ShowconsentCMP(host.game.get(), true);
		GameHost.idle(100);
		System.out.println(GameHost.log());
	}
}
