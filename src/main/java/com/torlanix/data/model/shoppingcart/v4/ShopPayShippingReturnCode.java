package com.torlanix.data.model.shoppingcart.v4;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The pay and shipping types a shop displays. Its Data is kept as JSON.
 */
public class ShopPayShippingReturnCode extends ReturnCode<JsonElement> {
}
