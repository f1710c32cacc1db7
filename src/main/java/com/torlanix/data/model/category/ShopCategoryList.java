package com.torlanix.data.model.category;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The category tree of a shop. Its Data is kept as JSON.
 */
public class ShopCategoryList extends ReturnCode<JsonElement> {
}
