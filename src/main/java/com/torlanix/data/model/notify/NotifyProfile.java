package com.torlanix.data.model.notify;

import com.google.gson.annotations.SerializedName;

/**
 * One push-notification profile of the device: its type and whether it is switched on.
 */
public class NotifyProfile {

    @SerializedName("Type")
    public String type;

    @SerializedName("SwitchValue")
    public boolean switchValue;
}
