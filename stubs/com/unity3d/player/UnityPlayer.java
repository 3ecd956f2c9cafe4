package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player (not the engine): logs the message it would deliver to the
 * game object's method.
 */
public class UnityPlayer {

    /**
     * Only logs; in Unity this calls the named method on the named GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + " " + message);
    }
}
