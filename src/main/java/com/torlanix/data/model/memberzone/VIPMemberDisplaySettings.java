package com.torlanix.data.model.memberzone;

import com.torlanix.data.model.apiresponse.ReturnCode;

/**
 * The VIP member page display settings of a shop.
 */
public class VIPMemberDisplaySettings extends ReturnCode<VIPMemberDisplaySettingsData> {
}
