package com.torlanix.data.model.shopapp;

import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * One static setting of a shop, by group name and key.
 */
public class ShopStaticSettingByGroupNameKeyResponse extends ReturnCode<ShopStaticSettingByGroupNameKeyResponse.Setting> {

    /**
     * Null when the answer has no Data; check it before calling getValue.
     */
    public Setting getData() {
        return Data;
    }

    /** The setting's value. */
    public static class Setting {
        public String Value;

        public String getValue() {
            return Value;
        }
    }
}
