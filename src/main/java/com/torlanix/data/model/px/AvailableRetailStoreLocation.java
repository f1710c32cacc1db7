package com.torlanix.data.model.px;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The retail store locations available for an address. Its Data is kept as JSON.
 */
public class AvailableRetailStoreLocation extends ReturnCode<JsonElement> {
}
