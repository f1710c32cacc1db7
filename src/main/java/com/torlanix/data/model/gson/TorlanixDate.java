package com.torlanix.data.model.gson;

import com.google.gson.annotations.SerializedName;

/**
 * A server date: epoch milliseconds plus the zone offset it was written in (such as "+08:00").
 */
public class TorlanixDate {

    @SerializedName("timeLong")
    public long timeLong;
    @SerializedName("timezone")
    public String timezone;

    public long getTimeLong() {
        return timeLong;
    }
}
