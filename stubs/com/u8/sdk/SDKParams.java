package com.u8.sdk;

import java.util.Properties;

/**
 * Stand-in for U8SDK's settings, as read from the assets file.
 */
public class SDKParams {
    private Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }
}
