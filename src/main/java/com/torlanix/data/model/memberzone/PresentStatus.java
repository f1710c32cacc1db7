package com.torlanix.data.model.memberzone;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * Whether a member has a present (birthday, opening-card) and its state. Its Data is kept as JSON.
 */
public class PresentStatus extends ReturnCode<JsonElement> {
}
