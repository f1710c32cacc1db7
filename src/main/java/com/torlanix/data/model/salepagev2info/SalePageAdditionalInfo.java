package com.torlanix.data.model.salepagev2info;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The additional info of a sale page. Its Data is kept as JSON.
 */
public class SalePageAdditionalInfo extends ReturnCode<JsonElement> {
}
