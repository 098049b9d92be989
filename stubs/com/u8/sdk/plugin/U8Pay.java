package com.u8.sdk.plugin;

import android.util.Log;

import com.u8.sdk.IPay;
import com.u8.sdk.PayParams;
import com.u8.sdk.PluginFactory;

/**
 * Stand-in for U8SDK's pay facade: passes a payment to the pay plug-in when it supports pay.
 */
public class U8Pay {
    private static U8Pay instance;

    public static U8Pay getInstance() {
        if (instance == null) {
            instance = new U8Pay();
        }
        return instance;
    }

    public void pay(PayParams data) {
        IPay plugin = (IPay) PluginFactory.getInstance().getPlugin(IPay.PLUGIN_TYPE);
        if (plugin == null || !plugin.isSupportMethod("pay")) {
            Log.d("U8SDK", "The method pay is not supported by the pay plugin");
            return;
        }
        plugin.pay(data);
    }
}
