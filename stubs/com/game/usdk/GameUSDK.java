package com.game.usdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUser;

import java.util.UUID;

/**
 * Stand-in for the 37 game SDK, a sign-in and billing service: init succeeds, login gives a user
 * with a fresh token once init has run, logout needs a logged-in user, reports and lifecycle
 * calls are logged, exit succeeds, and pay answers unpaid unless a test has called setPaid(true).
 */
public class GameUSDK {
    private static final String TAG = "GameUSDK";
    private static GameUSDK instance;
    private boolean inited;
    private GameUser user;
    private boolean paid;

    public static GameUSDK getInstance() {
        if (instance == null) {
            instance = new GameUSDK();
        }
        return instance;
    }

    /** For tests only: whether pay answers paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setSwitchAccountListener(GameUSwitchAccountListener listener) {
        Log.d(TAG, "setSwitchAccountListener");
    }

    public void init(Activity activity, GameUInitListener listener) {
        Log.d(TAG, "init");
        inited = true;
        listener.initSuccess();
    }

    public String getChildGameId() {
        return "";
    }

    public void login(Activity activity, GameULoginListener listener) {
        if (!inited) {
            listener.loginFail(1, "not initialized");
            return;
        }
        user = new GameUser(UUID.randomUUID().toString());
        Log.d(TAG, "login");
        listener.loginSuccess(user);
    }

    public void logout(Activity activity, GameULogoutListener listener) {
        if (user == null) {
            listener.logoutFail(2, "no user is logged in");
            return;
        }
        user = null;
        Log.d(TAG, "logout");
        listener.logoutSuccess();
    }

    public void reportData(GameUGameData data) {
        Log.d(TAG, "reportData: " + data);
    }

    public void pay(Activity activity, GameUOrder order, GameUPayListener listener) {
        Log.d(TAG, "pay: " + order);
        if (paid) {
            listener.paySuccess();
        } else {
            listener.payFail(3, "not paid");
        }
    }

    public void exit(Activity activity, GameUExitListener listener) {
        Log.d(TAG, "exit");
        listener.exitSuccess();
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionResult: " + requestCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
    }
}
