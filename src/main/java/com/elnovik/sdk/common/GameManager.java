/*
 * Relays the platform SDK's callbacks (init, login, logout, account switch, payment, share, close
 * and quit) to the Unity game object named by SDK_OBJECT. Each event becomes a Unity method name
 * plus one string argument sent through UnityPlayer.UnitySendMessage. Init, login and payment
 * results are packed into JSON first, and the other callbacks pass their message through
 * unchanged. One shared instance holds the last login payload so that onLoginRapidly can replay
 * it.
 */
package com.elnovik.sdk.common;

import android.util.Log;

import com.u8.sdk.InitResult;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class GameManager {
    /**
     * Created on the first getInstance call, with no locking, so concurrent first calls could each
     * build an instance.
     */
    private static GameManager _instance = null;
    protected static final String SDK_OBJECT = "SDKManager";
    protected static final String TAG = "ElnoVik";
    /**
     * JSON string of the most recent successful login; it stays null until onLoginSuccess
     * completes without a JSONException.
     */
    private String loginData;

    public static GameManager getInstance() {
        if (_instance == null)
            _instance = new GameManager();
        return _instance;
    }

    public void onInitSuccess(InitResult msg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isSDKExit", msg.isSDKExit());
            String extension = msg.getExtension();
            jsonObject.put("extension", extension);

            String needSubChannelIDStr = U8SDK.getInstance().getSDKParams().getString("needSubChannelID");
            // Only the exact string "1" enables the sub-channel lookup; "true" or "01" leave it
            // off.
            boolean needSubChannelID = needSubChannelIDStr != null && "1".equals(needSubChannelIDStr);
            // A non-JSON extension or one without a subChannelId key throws here and is caught
            // locally, so OnInitSuccess is still sent, just without subChannelId.
            if (extension != null && needSubChannelID) {
                try {
                    JSONObject j = new JSONObject(extension);
                    String subChannelID = j.getString("subChannelId");
                    jsonObject.put("subChannelId", subChannelID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            jsonObject.put("agent", U8SDK.getInstance().getSDKParams().getString("agent"));
            jsonObject.put("agentUpdate", U8SDK.getInstance().getSDKParams().getString("agentUpdate"));
            jsonObject.put("platform", U8SDK.getInstance().getSDKParams().getString("platform"));
            String subPlatform = U8SDK.getInstance().getSDKParams().getString("subPlatform");
            // Whitespace-only values such as "  " are left out rather than sent as an empty field.
            if (subPlatform != null && subPlatform.trim().length() > 0)
                jsonObject.put("subPlatform", subPlatform);

            SendToUnityMessage("OnInitSuccess", jsonObject.toString());
            Log.d(TAG, "onInitSuccess: " + msg.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onInitFail(String msg) {
        Log.d(TAG, "onInitFail: " + msg);
        SendToUnityMessage("OnInitFail", msg);
    }

    public void onLoginSuccess(UToken authResult) {
        Log.d(TAG, "onLoginSuccess: " + authResult.toString());

        JSONObject jsonObject = new JSONObject();
        try
        {
            int state = authResult.getState();
            jsonObject.put("state", state);
            jsonObject.put("userID", authResult.getUserID());
            jsonObject.put("username", authResult.getUsername());
            jsonObject.put("sdkUserID", authResult.getSdkUserID());
            jsonObject.put("sdkUsername", authResult.getSdkUsername());
            jsonObject.put("token", authResult.getToken());
            jsonObject.put("extension", authResult.getExtension());

            // Stored before sending so that onLoginRapidly later delivers exactly the same
            // payload.
            loginData = jsonObject.toString();
            SendToUnityMessage("OnLoginSuccess", loginData);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    public void onLoginFail(String msg) {
        Log.d(TAG, "onLoginFail: " + msg);
        SendToUnityMessage("OnLoginFail", msg);
    }

    public void onLoginRapidly() {
        // loginData carries the session token, so it is not logged
        Log.d(TAG, "onLoginRapidly");
        // Sends whatever was stored by the last successful login, which is null if no login has
        // completed yet.
        SendToUnityMessage("OnLoginSuccess", loginData);
    }

    public void onLogout() {
        Log.d(TAG, "onLogout: ");
        SendToUnityMessage("OnLogout");
    }

    public void onSwitchAccount(String msg) {
        Log.d(TAG, "onSwitchAccount: " + msg);
        SendToUnityMessage("OnSwitchAccount", msg);
    }
    
    public void onLogoutSuccess(String msg) {
        Log.d(TAG, "onLogoutSuccess: " + msg);
        SendToUnityMessage("OnLogoutSuccess", msg);
    }
    
    public void onLogoutFail(String msg) {
        Log.d(TAG, "onLogoutFail: " + msg);
        SendToUnityMessage("OnLogoutFail", msg);
    }
    
    public void SelfQuitGame() {
        Log.d(TAG, "SelfQuitGame: ");
        SendToUnityMessage("SelfQuitGame");
    }

    public void QuitGame() {
        Log.d(TAG, "QuitGame: ");
        // Resources are released before Unity is told the game is quitting.
        SDKManager.getInstance().ReleaseResource();
        SendToUnityMessage("OnQuitGame");
    }

    public void onClose(String msg) {
        Log.d(TAG, "onClose: " + msg);
        SendToUnityMessage("OnClose", msg);
    }

    public void onPaySuccess(PayResult payResult) {
        Log.d(TAG, "onPaySuccess: " + payResult.toString());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productID", payResult.getProductID());
            jsonObject.put("productName", payResult.getProductName());
            jsonObject.put("extension", payResult.getExtension());
            SendToUnityMessage("OnPaySuccess", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onPayFail(String msg) {
        Log.d(TAG, "onPayFail: " + msg);
        SendToUnityMessage("OnPayFail", msg);
    }

    public void onShareSuccess(String msg) {
        Log.d(TAG, "onShareSuccess: " + msg);
        SendToUnityMessage("OnShareSuccess", msg);
    }

    public void onShareFail(String msg) {
        Log.d(TAG, "onShareFail: " + msg);
        SendToUnityMessage("OnShareFail", msg);
    }

    public void SendToUnityMessage(String func, String msg) {
        // login payloads contain the session token and are kept out of the log
        Log.d(TAG, "OnLoginSuccess".equals(func) ? func : func + ": " + msg);
        // Unity invokes the method named func on SDK_OBJECT, passing msg as its only string
        // parameter.
        UnityPlayer.UnitySendMessage(SDK_OBJECT, func, msg);
    }

    /**
     * Variant for events without a payload: Unity still receives a string argument, here the empty
     * string.
     */
    public void SendToUnityMessage(String func) {
        Log.d(TAG, func);
        UnityPlayer.UnitySendMessage(SDK_OBJECT, func, "");
    }
}
