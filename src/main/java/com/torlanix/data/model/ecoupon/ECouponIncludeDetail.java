package com.torlanix.data.model.ecoupon;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * An e-coupon with its detail, as the e-coupon service answers it. Its Data is kept as JSON.
 */
public class ECouponIncludeDetail extends ReturnCode<JsonElement> {
}
