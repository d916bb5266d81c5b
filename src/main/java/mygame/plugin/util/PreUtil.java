package mygame.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plug-in's settings, in one SharedPreferences file that the Application and every activity
 * reach by name.
 */
public class PreUtil {
	/**
	 * Renaming this file orphans every stored setting, the launch count included.
	 */
	private static final String NAME = "mygame_plugin";

	private static SharedPreferences pref(Context c) {
		return c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static int getInt(Context c, String key, int def) {
		return pref(c).getInt(key, def);
	}

	public static void setInt(Context c, String key, int value) {
		// apply() writes to disk later; a read right after still sees the new value in memory.
		pref(c).edit().putInt(key, value).apply();
	}

	public static String getString(Context c, String key, String def) {
		return pref(c).getString(key, def);
	}

	public static void setString(Context c, String key, String value) {
		pref(c).edit().putString(key, value).apply();
	}
}
