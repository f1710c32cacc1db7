package app.shared.model

import android.content.Context

/**
 * The referral a login or registration carries to the server (the store, the store employee, when
 * the referral link was clicked and its source type), as recorded in the referral preferences.
 */
class VerifyCodeInfo(private val context: Context? = null) {
    var code: Int? = null
    var subCode: Int? = null
    var token: String? = null
    var message: String? = null

    /** Reads the recorded referral; values not recorded stay null. */
    fun load(): VerifyCodeInfo {
        val prefs = context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE) ?: return this
        code = if (prefs.contains("locationId")) prefs.getInt("locationId", 0) else null
        subCode = if (prefs.contains("locationEmployeeId")) prefs.getInt("locationEmployeeId", 0) else null
        token = prefs.getString("linkClickedTime", null)
        message = prefs.getString("appRefereeSourceTypeDef", null)
        return this
    }

    companion object {
        const val PREFS = "com.torlanix.referral"
    }
}
