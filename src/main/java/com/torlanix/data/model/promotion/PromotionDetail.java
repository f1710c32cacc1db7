package com.torlanix.data.model.promotion;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The detail list of a promotion. Its Data is kept as JSON.
 */
public class PromotionDetail extends ReturnCode<JsonElement> {
}
