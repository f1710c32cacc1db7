package com.torlanix.data.model.promotion.discount;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * A page of a shop's discount promotions. Its Data is kept as JSON.
 */
public class PromotionDiscount extends ReturnCode<JsonElement> {
}
