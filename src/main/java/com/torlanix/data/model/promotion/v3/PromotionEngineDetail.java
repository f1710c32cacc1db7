package com.torlanix.data.model.promotion.v3;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The detail of a promotion-engine promotion. Its Data is kept as JSON.
 */
public class PromotionEngineDetail extends ReturnCode<JsonElement> {
}
