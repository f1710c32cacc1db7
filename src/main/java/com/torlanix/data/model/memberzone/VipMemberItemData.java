package com.torlanix.data.model.memberzone;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * A VIP member item (card, tier) of the signed-in member. Its Data is kept as JSON.
 */
public class VipMemberItemData extends ReturnCode<JsonElement> {
}
