package com.torlanix.data.model.promotion.v2;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * A page of the sale pages of a promotion. Its Data is kept as JSON.
 */
public class PromoteSalePage extends ReturnCode<JsonElement> {
}
