package mygame.plugin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.unity3d.player.UnityPlayerActivity;

import java.time.Duration;

import mygame.plugin.openad.AppOpenManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's and the game's part around the plug-in under Robolectric: the Application comes from
 * the manifest, the lifecycle provider is attached as a device does before any activity, and the
 * game's activity goes to the background and back.
 */
public class GameHost {
	public final Application app = RuntimeEnvironment.getApplication();
	public ActivityController<UnityPlayerActivity> game;

	public GameHost() {
		// A fixed ANDROID_ID gives the fixed device hash that ConsentTest expects.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41b07d5e18");
		Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
	}

	public GameHost start() {
		// setup() runs create, start and resume, so the game ends in the foreground.
		game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		return this;
	}

	/** Past the 700 ms after which the process lifecycle reports ON_STOP. */
	public void background() {
		game.pause().stop();
		idle(1000);
	}

	public void foreground() {
		game.restart().resume();
	}

	/** The process lifecycle outlives a test: leave it stopped and let the next manager alone. */
	public void close() {
		// Done first, so the close's own lifecycle events reach no manager.
		ProcessLifecycleOwner.get().getLifecycle().removeObserver(AppOpenManager.Instance);
		if (game != null) {
			game.close();
		}
		idle(1000);
	}

	public static void idle(long ms) {
		// Advances the looper clock and runs every post due by then, delayed ones included.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The plug-in's own lines, the ad stand-in's and the messages to Unity. */
	public static String log() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Other tags are left out, so system lines can neither satisfy nor break a contains
			// check.
			if (item.tag.equals("mysdk") || item.tag.equals("Unity") || item.tag.equals("Ads")) {
				sb.append(item.tag).append(": ").append(item.msg).append('\n');
			}
		}
		return sb.toString();
	}
}
