package com.torlanix.data.model.notify;

import java.util.ArrayList;

/**
 * The push notification profiles the app sends to be stored.
 */
public class NotifyProfileInputData {
    /**
     * Holds the same NotifyProfile type that the answers return in APPPushProfileList.
     */
    public ArrayList<NotifyProfile> appPushProfileDataEntites;
}
