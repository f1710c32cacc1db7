package com.torlanix.data.model.salepage;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The real-time data (price, stock, state) of a sale page. Its Data is kept as JSON.
 */
public class SalePageRealTimeData extends ReturnCode<JsonElement> {
}
