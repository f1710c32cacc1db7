package com.torlanix.data.model.shopapp;

/**
 * Whether the shop is open for the app.
 */
public class ShopStatus {

    /**
     * Written and read under the key IsEnable, the field's own name.
     */
    public boolean IsEnable;

    public ShopStatus(boolean isEnable) {
        this.IsEnable = isEnable;
    }
}
