package com.u8.sdk;

import com.u8.sdk.verify.UToken;

/**
 * Stand-in for U8SDK's listener interface: what the SDK reports to the game.
 */
public interface IU8SDKListener {

    void onResult(int code, String msg);

    void onInitResult(InitResult result);

    void onLoginResult(String result);

    void onAuthResult(UToken authResult);

    void onLogout();

    void onSwitchAccount();

    void onSwitchAccount(String result);

    void onPayResult(PayResult result);

    void onExitGame(Boolean isSDKExit);
}
