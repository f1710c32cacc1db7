package com.torlanix.data.model.promotion.v2;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The detail of a promotion (v2). Its Data is kept as JSON.
 */
public class PromotionV2Detail extends ReturnCode<JsonElement> {
}
