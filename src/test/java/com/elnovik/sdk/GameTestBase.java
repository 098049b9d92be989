/*
 * Base for the SDK tests. Before each test it resets the static state of the SDK classes and makes
 * sure the order server runs and is open. It then records every Unity message into unity, starts
 * MainActivity and calls SDKManager.Init. Subclasses drive the SDK, then read unity and the
 * Robolectric log through logs and waitForLog. waitForLog pumps the main looper so that posted
 * callbacks get to run.
 */
package com.elnovik.sdk;

import android.os.Looper;
import android.util.Log;

import com.cyrivik.tool.FileTool;
import com.elnovik.sdk.common.GameManager;
import com.elnovik.sdk.common.SDKManager;
import com.elnovik.sdk.impl.MainActivity;
import com.elnovik.sdk.tools.BuglySDK;
import com.game.usdk.GameUSDK;
import com.u8.sdk.Game37SDK;
import com.u8.sdk.PluginFactory;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8Sophix;
import com.u8.sdk.plugin.U8User;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import orderserver.OrderServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as the host does, with fresh singletons, the order stand-in as the HTTP proxy,
 * and every message to Unity kept as "Method:message".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Static and created only when null, so it is started once and reused by later tests that see
     * the same class; each test only reopens it.
     */
    protected static OrderServer orderServer;
    /**
     * A CopyOnWriteArrayList, so reading it while another thread adds a message never throws
     * ConcurrentModificationException.
     */
    protected final List<String> unity = new CopyOnWriteArrayList<String>();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startGame() throws Exception {
        // Only static, non-final fields are touched. A field of the class's own type is nulled,
        // dropping the singleton left by an earlier test, and a static Map is emptied. All other
        // static fields keep their values.
        for (Class<?> type : new Class<?>[]{U8SDK.class, PluginFactory.class, U8User.class, U8Pay.class,
                U8Sophix.class, GameUSDK.class, Game37SDK.class, GameManager.class, SDKManager.class,
                FileTool.class, BuglySDK.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    if (field.getType() == type) {
                        field.set(null, null);
                    } else if (field.get(null) instanceof Map) {
                        ((Map<?, ?>) field.get(null)).clear();
                    }
                }
            }
        }
        if (orderServer == null) {
            orderServer = OrderServer.startAsProxy();
        }
        // Reopened before every test, because closedPaySendsOnClose closes it and the server
        // outlives a single test.
        orderServer.setClosed(false);
        // Set before the activity starts, so the start-up message, OnInitSuccess, always lands at
        // unity.get(0).
        UnityPlayer.receiver = new UnityPlayer.MessageReceiver() {
            @Override
            public void onMessage(String gameObject, String method, String message) {
                unity.add(method + ":" + message);
            }
        };
        // The controller is kept so tests can drive later lifecycle steps such as pause, stop and
        // destroy.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        SDKManager.getInstance().Init();
    }

    /** The messages of one log tag, in order. */
    protected static List<String> logs(String tag) {
        // Copies only the message texts of the tag's log items, in the order they were logged.
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the main looper until a log line of the tag starts with the text, for 5 s at most. */
    protected static boolean waitForLog(String tag, String start) throws InterruptedException {
        // 250 rounds of 20 ms give the 5 s limit. Each round first runs due main-looper tasks,
        // then scans the whole log again, so a line logged before the call also counts.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String message : logs(tag)) {
                if (message.startsWith(start)) {
                    return true;
                }
            }
            Thread.sleep(20);
        }
        // A miss is logged under its own tag so it shows in the output; the caller then asserts on
        // the false result.
        Log.d("GameTestBase", "no log " + tag + " " + start);
        return false;
    }
}
