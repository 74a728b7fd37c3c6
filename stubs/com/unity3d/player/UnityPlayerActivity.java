// Stand-in for the Unity player's activity, which the Unity engine ships and no registry serves:
// a plain Activity, so that the classes built on it compile and run.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
