package com.torlanix.data.model.layout;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The official recommended sale pages of a shop. Its Data is kept as JSON.
 */
public class RecommendSalePageListReturnCode extends ReturnCode<JsonElement> {
}
