// Stand-in for the Unity engine's UnityPlayerActivity, the game's main activity: it shows nothing.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
