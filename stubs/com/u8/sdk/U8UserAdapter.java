package com.u8.sdk;

import android.util.Log;

/**
 * Stand-in for U8SDK's user plug-in base: every call does nothing until a plug-in overrides it.
 */
public abstract class U8UserAdapter implements IUser {

    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
    }

    @Override
    public void loginCustom(String customParams) {
    }

    @Override
    public void postGiftCode(String giftCode) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void realNameRegister(String loginResult) {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void sendSpecialEvent(int evt_type) {
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    public void releaseResource() {
        Log.d("U8SDK", "releaseResource");
    }
}
