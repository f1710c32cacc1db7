package com.torlanix.data.model.shoppingcart.buyextra;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The buy-extra items of a shop. Its Data is kept as JSON.
 */
public class BuyExtra extends ReturnCode<JsonElement> {
}
