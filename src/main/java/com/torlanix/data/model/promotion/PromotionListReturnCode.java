package com.torlanix.data.model.promotion;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The promotions of a shop category. Its Data is kept as JSON.
 */
public class PromotionListReturnCode extends ReturnCode<JsonElement> {
}
