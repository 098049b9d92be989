/*
 * Holds the three values read from the order server's reply; they are fixed at construction and
 * only read through getters. order and extension are null when the reply has no data object.
 */
package com.elnovik.sdk.impl;

/**
 * The order server's answer: its state (1 means the order was made), the order id and the
 * extension that the channel's pay needs.
 */
public class U8Order {
    private int state;
    private String order;
    private String extension;

    public U8Order(int state, String order, String extension) {
        this.state = state;
        this.order = order;
        this.extension = extension;
    }

    public int getState() {
        return state;
    }

    public String getOrder() {
        return order;
    }

    public String getExtension() {
        return extension;
    }
}
