package com.torlanix.data.model.px;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The active orders of the signed-in member. Its Data is kept as JSON.
 */
public class TelriNexStatus extends ReturnCode<JsonElement> {
}
