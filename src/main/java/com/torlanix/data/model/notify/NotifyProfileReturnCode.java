package com.torlanix.data.model.notify;

import java.util.ArrayList;

/**
 * The push notification profiles of the app (the Data of the profile answers).
 */
public class NotifyProfileReturnCode {
    /**
     * Null until filled; no empty list is created by default.
     */
    public ArrayList<NotifyProfile> APPPushProfileList;
}
