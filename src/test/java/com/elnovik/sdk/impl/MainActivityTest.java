/*
 * Tests what happens around MainActivity: the init message on start, the init-fail path, lifecycle
 * calls passed to GameUSDK, FileTool's file index, Bugly set-up and DeviceTools readings. Each
 * test starts from the activity GameTestBase has set up. So unity already holds the start-up
 * message, and the GameUSDK log already holds the start-up calls.
 */
package com.elnovik.sdk.impl;

import android.content.Intent;

import com.cyrivik.tool.FileTool;
import com.elnovik.sdk.GameTestBase;
import com.elnovik.sdk.common.SDKManager;
import com.elnovik.sdk.tools.BuglySDK;
import com.elnovik.sdk.tools.DeviceTools;
import com.tencent.bugly.crashreport.CrashReport;
import com.u8.sdk.InitResult;
import com.u8.sdk.U8SDK;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends GameTestBase {

    @Test
    public void startSendsInitSuccessWithTheSettings() throws Exception {
        // Exactly one message is expected after setup: OnInitSuccess with a JSON of settings and
        // no subChannelId.
        assertEquals(1, unity.size());
        assertTrue(unity.get(0).startsWith("OnInitSuccess:"));
        JSONObject init = new JSONObject(unity.get(0).substring("OnInitSuccess:".length()));
        assertFalse(init.getBoolean("isSDKExit"));
        assertEquals("", init.getString("extension"));
        assertEquals("37", init.getString("agent"));
        assertEquals("37update", init.getString("agentUpdate"));
        assertEquals("android", init.getString("platform"));
        assertEquals("37game", init.getString("subPlatform"));
        assertFalse(init.has("subChannelId"));
        assertEquals("game37", SDKManager.getInstance().GetChannelLabel());
    }

    @Test
    public void initResultWithSDKExitSendsInitFail() {
        InitResult result = new InitResult();
        result.setSDKExit(true);
        result.setExtension("closed");
        // An init result marked as SDK exit must send OnInitFail with its extension as the
        // payload, right after the start-up message.
        U8SDK.getInstance().onInitResult(result);
        assertEquals("OnInitFail:closed", unity.get(1));
    }

    @Test
    public void lifecycleReachesThe37SDK() {
        // The GameUSDK log must hold the three start-up calls, then every step in order. restart
        // brings onRestart, onStart and onResume, and the intent is printed through its toString.
        controller.pause().stop().restart().resume().newIntent(new Intent("next"));
        activity.onActivityResult(7, 8, null);
        activity.onRequestPermissionsResult(9, new String[0], new int[0]);
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("setSwitchAccountListener", "onCreate", "init", "onStart", "onResume",
                "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onNewIntent: Intent { act=next }", "onActivityResult: 7 8",
                "onRequestPermissionResult: 9", "onPause", "onStop", "onDestroy"), logs("GameUSDK"));
    }

    @Test
    public void fileIndexListsFilesUnderSubRootButNotDotFolders() throws Exception {
        // Waits up to 5 s, 10 ms apart, for isFinished to reach 1 before any files are added.
        for (int i = 0; i < 500 && FileTool.getInstance().isFinished() != 1; i++) {
            Thread.sleep(10);
        }
        // Index keys and values are paths relative to AssetBundle. .cache and its file are left
        // out, so 2 entries are expected.
        File root = new File(activity.getExternalFilesDir(null), "AssetBundle");
        new File(root, "ui").mkdirs();
        new File(root, ".cache").mkdirs();
        new File(root, "main.ab").createNewFile();
        new File(root, "ui/icons.ab").createNewFile();
        new File(root, ".cache/old.ab").createNewFile();
        // run is called on the test thread, so isFinished is 1 as soon as it returns.
        FileTool.getInstance().run();
        assertEquals(1, FileTool.getInstance().isFinished());
        JSONObject files = new JSONObject(FileTool.getInstance().getAllFileDict());
        assertEquals(2, files.length());
        assertEquals("main.ab", files.getString("main.ab"));
        assertEquals("ui/icons.ab", files.getString("ui/icons.ab"));
    }

    @Test
    public void buglyGetsTheAppIdChannelVersionAndUserData() {
        // The version passed in must become Bugly's app version, with channel 37 and a userkey
        // entry in the user data.
        BuglySDK.initBuglySDK("1.2.3");
        assertEquals("e2f4a61c07", CrashReport.getAppID());
        assertEquals("1.2.3", CrashReport.getAppVer());
        assertEquals("37", CrashReport.getAppChannel());
        assertEquals("uservalue", CrashReport.getUserData(activity.getApplication(), "userkey"));
    }

    @Test
    public void deviceToolsReadTheDevice() throws Exception {
        // 35 and 15 are the API level and release that this Robolectric run reports.
        assertEquals("35", DeviceTools.getSDKVersion());
        assertEquals("15", DeviceTools.getReleaseVersion());
        // Total memory must read as a number, a space and a unit from B to TB.
        assertTrue(DeviceTools.getTotalMemory(activity).matches("[0-9.]+ [KMGT]?B"));
        assertTrue(new JSONObject(DeviceTools.reqSysInfo()).has("设备总内存"));
    }
}
