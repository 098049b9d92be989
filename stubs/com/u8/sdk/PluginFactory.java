package com.u8.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for U8SDK's plug-in factory: creates the plug-in class that the settings name for a
 * type (U8_PLUGIN_<type>) with the SDK's activity, once per type.
 */
public class PluginFactory {
    private static PluginFactory instance;
    private Map<Integer, Object> plugins = new HashMap<Integer, Object>();

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public Object getPlugin(int type) {
        if (!plugins.containsKey(type)) {
            plugins.put(type, createPlugin(type));
        }
        return plugins.get(type);
    }

    private Object createPlugin(int type) {
        String className = U8SDK.getInstance().getSDKParams().getString("U8_PLUGIN_" + type);
        if (className == null) {
            Log.d("U8SDK", "no plugin of type " + type);
            return null;
        }
        try {
            return Class.forName(className).getConstructor(Activity.class).newInstance(U8SDK.getInstance().getContext());
        } catch (Exception e) {
            Log.e("U8SDK", "plugin " + className + " not created", e);
            return null;
        }
    }
}
