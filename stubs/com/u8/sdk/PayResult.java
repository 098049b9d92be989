package com.u8.sdk;

/**
 * Stand-in for U8SDK's pay result.
 */
public class PayResult {
    private String productID;
    private String productName;
    private String extension;

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getExtension() {
        return extension;
    }
}
