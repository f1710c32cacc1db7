package com.torlanix.data.model.salepage;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * A sale page. Its Data is kept as JSON.
 */
public class SalePage extends ReturnCode<JsonElement> {
}
