package com.torlanix.data.model.referee;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The result of recording an app referee. Its Data is kept as JSON.
 */
public class RefereeInsert extends ReturnCode<JsonElement> {
}
