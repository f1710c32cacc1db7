package com.torlanix.data.model.login

import com.google.gson.annotations.SerializedName

/**
 * Whether a shop offers third-party (shop account) login, with its url and button text.
 */
class ThirdPartyAuthInfoRoot(
    @SerializedName("ReturnCode") val returnCode: String?,
    @SerializedName("Data") val data: ThirdPartyAuthInfo
)

/** The third-party login settings of a shop. */
class ThirdPartyAuthInfo(
    @SerializedName("IsThirdPartyAuthMember") val isThirdPartyAuthＭember: Boolean,
    @SerializedName("ThirdPartyAuthUrl") val thirdPartyAuthUrl: String?,
    @SerializedName("ThirdPartyBtnContent") val thirdPartyBtnContent: String?
)
