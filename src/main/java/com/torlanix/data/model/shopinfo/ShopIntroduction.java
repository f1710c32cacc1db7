package com.torlanix.data.model.shopinfo;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The introduction of a shop. Its Data is kept as JSON.
 */
public class ShopIntroduction extends ReturnCode<JsonElement> {
}
