package com.torlanix.data.model.salepage;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The hot sale pages of a shop category. Its Data is kept as JSON.
 */
public class SalePageHotList extends ReturnCode<JsonElement> {
}
