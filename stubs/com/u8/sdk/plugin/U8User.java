package com.u8.sdk.plugin;

import android.util.Log;

import com.u8.sdk.IUser;
import com.u8.sdk.PluginFactory;
import com.u8.sdk.UserExtraData;

/**
 * Stand-in for U8SDK's user facade: passes each call to the user plug-in when the plug-in's
 * isSupportMethod names it, and logs it as not supported otherwise.
 */
public class U8User {
    private static U8User instance;

    public static U8User getInstance() {
        if (instance == null) {
            instance = new U8User();
        }
        return instance;
    }

    private IUser support(String methodName) {
        IUser plugin = (IUser) PluginFactory.getInstance().getPlugin(IUser.PLUGIN_TYPE);
        if (plugin == null || !plugin.isSupportMethod(methodName)) {
            Log.d("U8SDK", "The method " + methodName + " is not supported by the user plugin");
            return null;
        }
        return plugin;
    }

    public void login() {
        IUser plugin = support("login");
        if (plugin != null) {
            plugin.login();
        }
    }

    public void logout() {
        IUser plugin = support("logout");
        if (plugin != null) {
            plugin.logout();
        }
    }

    public void switchLogin() {
        IUser plugin = support("switchLogin");
        if (plugin != null) {
            plugin.switchLogin();
        }
    }

    public void exit() {
        IUser plugin = support("exit");
        if (plugin != null) {
            plugin.exit();
        }
    }

    public void submitExtraData(UserExtraData extraData) {
        IUser plugin = support("submitExtraData");
        if (plugin != null) {
            plugin.submitExtraData(extraData);
        }
    }

    public void realNameRegister(String loginResult) {
        IUser plugin = support("realNameRegister");
        if (plugin != null) {
            plugin.realNameRegister(loginResult);
        }
    }

    public void sendSpecialEvent(int evtType) {
        IUser plugin = support("sendSpecialEvent");
        if (plugin != null) {
            plugin.sendSpecialEvent(evtType);
        }
    }

    /** The user plug-in interface has no such call, so only the support check is made. */
    public void limitGame(int min, int max) {
        support("limitGame");
    }
}
