package com.u8.sdk;

/**
 * Stand-in for U8SDK's plug-in interface.
 */
public interface IPlugin {

    boolean isSupportMethod(String methodName);
}
