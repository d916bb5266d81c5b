package mygame.plugin.openad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Flags a screen-off on the running AppOpenManager, so that its next start checks after a delay.
 */
public class BrcScrOffForOpenAd extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored, and a screen-off while Instance is null is lost, not kept for
		// later.
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && AppOpenManager.Instance != null) {
			AppOpenManager.Instance.isScrOff = true;
		}
	}
}
