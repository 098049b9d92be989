/*
 * Turns U8 SDK callbacks into GameManager calls. Auth states become login success or a failure
 * code, init results become init success or failure, and a logout or either account-switch
 * callback becomes a logout. Exit requests choose between two quit paths. Only onResult moves onto
 * the main thread before acting; the other callbacks call GameManager directly on the thread that
 * invoked them.
 */
package com.elnovik.sdk.impl;

import android.util.Log;

import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.verify.UToken;
import com.elnovik.sdk.common.GameManager;
import com.elnovik.sdk.common.SDKManager;

import org.json.JSONException;
import org.json.JSONObject;

public class U8SDKListener implements IU8SDKListener {
    /**
     * Used only by onAuthResult; the other callbacks log under "U8SDK".
     */
    protected static final String TAG = "ElnoVik";
    /**
     * Written into the "channellabel" field of the login JSON.
     */
    public static final String PlatformLabel = "pf_u8";

    @Override
    public void onAuthResult(UToken authResult) {
        Log.d(TAG, "onAuthResult Sdk Username: " + authResult.getSdkUsername() + " SdkUserID: " + authResult.getSdkUserID() + " UserID: " + authResult.getUserID() + " Username: " + authResult.getUsername() + " Token: " + authResult.getToken() + " Extension: " + authResult.getExtension() + " State: " + authResult.getState());
        // State 15 maps to "-300", and only state 1 takes the success path. State 0 and any
        // unlisted state map to "-200"; for example, state 7 gives "-200".
        if (authResult.getState() == 15) {
            //取消
            GameManager.getInstance().onLoginFail("-300");
        } else if (authResult.getState() == 0) {
            // 失败
            GameManager.getInstance().onLoginFail("-200");
        } else if (authResult.getState() == 1) {
            // 成功
            JSONObject jsonobj = new JSONObject();
            try {
                // A null SDK username is stored as the literal text "empty".
                if (authResult.getSdkUsername() == null) {
                    jsonobj.put("username", "empty");
                } else {
                    jsonobj.put("username", authResult.getSdkUsername());
                }
                // The same channel label fills both channelid and channeluid. uid is the numeric
                // user id converted to text.
                String channelLabel = SDKManager.getInstance().GetChannelLabel();
                jsonobj.put("uid", String.valueOf(authResult.getUserID()));
                jsonobj.put("channelid", channelLabel);
                jsonobj.put("productcode", "");
                jsonobj.put("token", authResult.getToken());
                jsonobj.put("channeluid", channelLabel);
                jsonobj.put("customparams", "");
                jsonobj.put("channellabel", PlatformLabel);
                // GameManager receives the UToken itself. A JSONException raised while filling the
                // fields above skips this call, so no login result is reported.
                GameManager.getInstance().onLoginSuccess(authResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //失败
            GameManager.getInstance().onLoginFail("-200");
        }

    }

    @Override
    public void onInitResult(InitResult result) {
        // An SDK-exit flag is treated as init failure and passes only the extension string;
        // otherwise the whole InitResult is handed on.
        if (result.isSDKExit()) {
            GameManager.getInstance().onInitFail(result.getExtension());
        }else{
            GameManager.getInstance().onInitSuccess(result);
        }
        Log.d("U8SDK", "U8 sdk init result" + result);
    }

    @Override
    public void onLoginResult(String result) {
        Log.d("U8SDK", "SDK token" + result);
    }

    @Override
    public void onLogout() {
        GameManager.getInstance().onLogout();
    }

    @Override
    public void onPayResult(PayResult payResult) {
        // Pay results are only logged; no GameManager call follows.
        Log.d("U8SDK", "onPayResult\n ProductId: " + payResult.getProductID() + " ProductName: " + payResult.getProductName() + " Extension: " + payResult.getExtension());

    }

    @Override
    public void onResult(final int code, String msg) {
        Log.d("U8SDK", "OnResult code: " + code + msg);
        // The work is posted to the main thread, which is why code is final. Only code 5 reaches
        // GameManager, as "-100"; codes 1 and 2 only log, and any other code is ignored.
        U8SDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                switch (code) {
                    case 1:
                        Log.d("U8SDK", "u8 sdk init sucsess");
                        break;
                    case 2:
                        Log.d("U8SDK", "u8 sdk init failed");
                        break;
                    case 5://登录失败
                        Log.d("U8SDK", "login failed");
                        GameManager.getInstance().onLoginFail("-100");
                        break;
                    default:
                        break;
                }
            }

        });
    }

    @Override
    public void onSwitchAccount() {
        GameManager.getInstance().onLogout();
    }

    @Override
    public void onSwitchAccount(String account) {
        GameManager.getInstance().onLogout();
    }

    @Override
    public void onExitGame(Boolean isSDKExit) {
        // The Boolean is unboxed here, so a null value throws NullPointerException. false leads to
        // SelfQuitGame and true leads to QuitGame.
        if (!isSDKExit) {
            GameManager.getInstance().SelfQuitGame();
        }else{
            GameManager.getInstance().QuitGame();
        }
    }
}
