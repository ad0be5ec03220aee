// Stand-in for the Unity engine's UnityPlayer (the engine is not rebuilt here): it keeps the
// game's current activity and logs each message it would hand to a game object.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
