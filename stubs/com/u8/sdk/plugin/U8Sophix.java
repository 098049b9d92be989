package com.u8.sdk.plugin;

import android.util.Log;

/**
 * Stand-in for the hot-fix service: it has no patch for any version, and ends the process when
 * asked to.
 */
public class U8Sophix {
    private static U8Sophix instance;

    public static U8Sophix getInstance() {
        if (instance == null) {
            instance = new U8Sophix();
        }
        return instance;
    }

    public boolean isSupportMethod(String methodName) {
        return "queryAndLoadNewPatch".equals(methodName) || "killProcessSafely".equals(methodName);
    }

    public void queryAndLoadNewPatch(String gameVersion) {
        Log.d("U8Sophix", "queryAndLoadNewPatch: no patch for version " + gameVersion);
    }

    public void killProcessSafely() {
        Log.d("U8Sophix", "killProcessSafely");
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
