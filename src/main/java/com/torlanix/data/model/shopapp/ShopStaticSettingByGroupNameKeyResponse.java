package com.torlanix.data.model.shopapp;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * One static setting of a shop, by group name and key. Its Data is kept as JSON.
 */
public class ShopStaticSettingByGroupNameKeyResponse extends ReturnCode<JsonElement> {
}
