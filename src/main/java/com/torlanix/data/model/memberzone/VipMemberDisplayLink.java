package com.torlanix.data.model.memberzone;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The custom links a shop shows on the VIP member page. Its Data is kept as JSON.
 */
public class VipMemberDisplayLink extends ReturnCode<JsonElement> {
}
