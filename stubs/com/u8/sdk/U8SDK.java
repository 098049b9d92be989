package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.u8.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the U8SDK core: reads the settings from assets/developer_config.properties, has
 * PluginFactory create the plug-ins named there, passes activity events to the activity callback
 * and SDK results to the listener, and checks a login result as the U8 server would.
 */
public class U8SDK {
    private static final String TAG = "U8SDK";
    private static final String CONFIG_FILE = "developer_config.properties";
    private static U8SDK instance;
    private Activity context;
    private SDKParams sdkParams;
    private IU8SDKListener listener;
    private ActivityCallbackAdapter activityCallback;
    private int lastUserID = 0;

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    public void init(Activity context) {
        this.context = context;
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            properties.load(in);
            in.close();
        } catch (Exception e) {
            Log.e(TAG, "settings not read: " + e);
        }
        sdkParams = new SDKParams(properties);
        PluginFactory.getInstance().getPlugin(IUser.PLUGIN_TYPE);
        PluginFactory.getInstance().getPlugin(IPay.PLUGIN_TYPE);
    }

    public void setSDKListener(IU8SDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return context.getApplication();
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public int getCurrChannel() {
        return Integer.parseInt(sdkParams.getString("U8_Channel"));
    }

    public String getCurrChannelName() {
        return sdkParams.getString("U8_ChannelName");
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }

    public void onInitResult(InitResult result) {
        listener.onInitResult(result);
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onExitGame(Boolean isSDKExit) {
        listener.onExitGame(isSDKExit);
    }

    /** Tells the listener, then checks the login as the U8 server does: a token gives a U8 user. */
    public void onLoginResult(String result) {
        listener.onLoginResult(result);
        UToken authResult = new UToken();
        try {
            String token = new JSONObject(result).optString("token");
            if (token.length() > 0) {
                lastUserID++;
                authResult = new UToken(lastUserID, "", "", token, result);
            }
        } catch (JSONException e) {
            Log.e(TAG, "login result not read: " + e);
        }
        listener.onAuthResult(authResult);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
