package com.torlanix.data.model.px;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The locations nearest to an address or position. Its Data is kept as JSON.
 */
public class NearbyLocations extends ReturnCode<JsonElement> {
}
