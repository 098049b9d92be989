/*
 * Hosts the Unity player and ties the U8 SDK to the Android activity lifecycle. onCreate starts a
 * FileTool task on a background thread, registers a U8SDKListener, initializes the SDK and then
 * forwards onCreate to it. Every other override forwards its callback to the U8SDK singleton
 * before the superclass handles it. The class can also restart the app by relaunching the
 * package's launcher intent and ending the current process.
 */
package com.elnovik.sdk.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cyrivik.tool.FileTool;
import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;
import com.u8.sdk.plugin.U8Sophix;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    private static final String TAG = "MainActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG," onCreate  1");
        super.onCreate(savedInstanceState);
        Log.d(TAG," onCreate  2");

        // FileTool.getInstance() is run as a Runnable on its own thread, so it runs alongside the
        // SDK setup below and nothing here waits for it.
        new Thread(FileTool.getInstance()).start();

        Log.d(TAG," onCreate  3");
        //Sdk初始化
        U8SDK.getInstance().setSDKListener(new U8SDKListener());
        U8SDK.getInstance().init(this);
        //SDK的生命周期函数
        U8SDK.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        U8SDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        U8SDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        U8SDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        U8SDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        U8SDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        U8SDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        U8SDK.getInstance().onStop();
        super.onStop();
    }

    /** Restarts as restartApplication() does, after delayMillis milliseconds. */
    public void restartApplication(int delayMillis) {
        // Posts to the main looper, so the restart runs on the UI thread once delayMillis has
        // passed, and the activity keeps running until then.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                restartApplication();
            }
        }, delayMillis);
    }

    /** 重启应用 */
    public void restartApplication() {
        // The relaunch and the process kill run on a separate thread, while finish() is called at
        // once on the calling thread. The activity therefore starts finishing without waiting for
        // the new launch.
        new Thread() {
            public void run() {
                Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of the
                // launcher activity in the task, rather than stacking a new instance on top of
                // them.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(launchIntent);

                // Uses U8Sophix's killProcessSafely only when the plugin reports support for it;
                // otherwise it kills its own pid directly. In both cases the kill happens after
                // startActivity has been issued.
                if(U8Sophix.getInstance().isSupportMethod("killProcessSafely")) {
                    U8Sophix.getInstance().killProcessSafely();
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }.start();
        finish();
    }
}
