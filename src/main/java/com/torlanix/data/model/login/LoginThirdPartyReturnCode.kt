package com.torlanix.data.model.login

import com.google.gson.annotations.SerializedName

/**
 * The answer of a third-party register status call: a return code and, for a known member, the
 * session token.
 */
class LoginThirdPartyReturnCode(
    @SerializedName("ReturnCode") val returnCode: String?,
    @SerializedName("Message") val message: String,
    @SerializedName("Data") val data: LoginThirdPartyReturnCodeData?
)
