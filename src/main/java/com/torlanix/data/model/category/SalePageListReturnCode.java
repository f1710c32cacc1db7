package com.torlanix.data.model.category;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * A page of the sale pages of a shop category. Its Data is kept as JSON.
 */
public class SalePageListReturnCode extends ReturnCode<JsonElement> {
}
