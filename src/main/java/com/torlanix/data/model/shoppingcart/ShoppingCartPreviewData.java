package com.torlanix.data.model.shoppingcart;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The shopping cart preview type mapping of a shop. Its Data is kept as JSON.
 */
public class ShoppingCartPreviewData extends ReturnCode<JsonElement> {
}
