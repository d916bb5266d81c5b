// Stand-in for the Unity engine's UnityPlayer (the engine is not rebuilt): a message to the game's
// scripts is only logged, under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String arg) {
		Log.d("Unity", gameObject + "." + method + "(" + arg + ")");
	}
}
