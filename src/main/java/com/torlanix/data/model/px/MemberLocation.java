package com.torlanix.data.model.px;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The locations a member keeps. Its Data is kept as JSON.
 */
public class MemberLocation extends ReturnCode<JsonElement> {
}
