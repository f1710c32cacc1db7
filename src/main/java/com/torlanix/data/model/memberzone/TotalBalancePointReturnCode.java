package com.torlanix.data.model.memberzone;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The loyalty points balance of the signed-in member. Its Data is kept as JSON.
 */
public class TotalBalancePointReturnCode extends ReturnCode<JsonElement> {
}
