package com.torlanix.data.model.newo2o;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The cities and areas with locations of a shop. Its Data is kept as JSON.
 */
public class CityAreaListRoot extends ReturnCode<JsonElement> {
}
