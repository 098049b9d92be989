package com.u8.sdk;

/**
 * Stand-in for U8SDK's pay plug-in interface.
 */
public interface IPay extends IPlugin {

    public static final int PLUGIN_TYPE = 2;

    void pay(PayParams data);
}
