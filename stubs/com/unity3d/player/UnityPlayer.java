package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player: the current activity, and UnitySendMessage, which hands
 * each message to whoever plays Unity's part (the example, a test).
 */
public class UnityPlayer {
    public static Activity currentActivity;
    public static MessageReceiver receiver;

    public interface MessageReceiver {
        void onMessage(String gameObject, String method, String message);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Without a receiver the message is dropped, whereas Unity delivers it to the named
        // GameObject.
        if (receiver != null) {
            receiver.onMessage(gameObject, method, message);
        }
    }
}
