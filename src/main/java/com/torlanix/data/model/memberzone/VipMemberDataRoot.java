package com.torlanix.data.model.memberzone;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The VIP membership of the signed-in member. Its Data is kept as JSON.
 */
public class VipMemberDataRoot extends ReturnCode<JsonElement> {
}
