package com.torlanix.data.model.memberzone;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The member-zone sidebar settings of a shop. Its Data is kept as JSON.
 */
public class MemberzoneSettingListReturnCode extends ReturnCode<JsonElement> {
}
