package com.torlanix.data.model.shopapp;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The contract settings of a shop. Its Data is kept as JSON.
 */
public class ShopContractSetting extends ReturnCode<JsonElement> {
}
