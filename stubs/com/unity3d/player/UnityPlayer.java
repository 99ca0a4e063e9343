// Stand-in for the Unity engine's player view (the engine is not rebuilt here): a plain FrameLayout
// that remembers the activity it was made for and writes every message sent to the game to the log.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "Unity";

    public static Activity currentActivity;

    /**
     * Unlike Unity's player, this view starts no engine.
     */
    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    /**
     * Unity delivers the message to the game object's method; here it is logged so a run shows it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
