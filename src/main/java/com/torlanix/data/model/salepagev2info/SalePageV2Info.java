package com.torlanix.data.model.salepagev2info;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The info of a sale page (v2). Its Data is kept as JSON.
 */
public class SalePageV2Info extends ReturnCode<JsonElement> {
}
