package com.torlanix.data.model.shopapp.home;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * A page of a shop's discount events. Its Data is kept as JSON.
 */
public class DiscountEventListReturnCode extends ReturnCode<JsonElement> {
}
