package com.u8.sdk;

/**
 * Stand-in for U8SDK's init result.
 */
public class InitResult {
    private boolean sdkExit;
    private String extension;

    public boolean isSDKExit() {
        return sdkExit;
    }

    public void setSDKExit(boolean sdkExit) {
        this.sdkExit = sdkExit;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
