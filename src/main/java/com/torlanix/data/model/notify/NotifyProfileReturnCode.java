package com.torlanix.data.model.notify;

import com.torlanix.data.model.apiresponse.ReturnCode;

import java.util.ArrayList;

/**
 * The push notification profiles of the app.
 */
public class NotifyProfileReturnCode extends ReturnCode<NotifyProfileReturnCode.ProfileList> {

    /** The profiles. */
    public static class ProfileList {
        public ArrayList<NotifyProfile> APPPushProfileList;
    }
}
