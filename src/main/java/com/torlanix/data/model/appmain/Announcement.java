package com.torlanix.data.model.appmain;

import com.google.gson.JsonElement;
import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The app announcements of a shop. Its Data is kept as JSON.
 */
public class Announcement extends ReturnCode<JsonElement> {
}
