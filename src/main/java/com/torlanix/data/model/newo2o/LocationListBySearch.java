package com.torlanix.data.model.newo2o;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * A page of the locations matching a search key. Its Data is kept as JSON.
 */
public class LocationListBySearch extends ReturnCode<JsonElement> {
}
