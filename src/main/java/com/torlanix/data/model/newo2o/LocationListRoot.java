package com.torlanix.data.model.newo2o;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The locations of a shop, nearest first when a position is given. Its Data is kept as JSON.
 */
public class LocationListRoot extends ReturnCode<JsonElement> {
}
