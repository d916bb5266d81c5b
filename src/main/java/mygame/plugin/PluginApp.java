package mygame.plugin;

import android.app.Application;

import mygame.plugin.openad.AppOpenManager;

/**
 * The plug-in's Application, named in the manifest: the host creates it, and it starts the
 * app-open ad manager.
 */
public class PluginApp extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// The reference is dropped; tests reach the manager through AppOpenManager.Instance.
		new AppOpenManager(this);
	}
}
