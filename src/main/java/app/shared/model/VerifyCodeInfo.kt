package app.shared.model

import android.content.Context

/**
 * The referral a login or registration carries to the server (the store, the store employee, when
 * the referral link was clicked and its source type), as recorded in the referral preferences.
 */
class VerifyCodeInfo(private val context: Context? = null) {
    var locationId: Int? = null
    var locationEmployeeId: Int? = null
    var linkClickedTime: String? = null
    var appRefereeSourceTypeDef: String? = null

    /** Reads the recorded referral; values not recorded stay null. */
    fun load(): VerifyCodeInfo {
        // Without a context nothing is read, and every value stays unchanged.
        val prefs = context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE) ?: return this
        // contains() tells an unset id from a stored 0, so an unset id stays null rather than 0.
        locationId = if (prefs.contains("locationId")) prefs.getInt("locationId", 0) else null
        locationEmployeeId = if (prefs.contains("locationEmployeeId")) prefs.getInt("locationEmployeeId", 0) else null
        // Strings need no check, since a missing key already gives null.
        linkClickedTime = prefs.getString("linkClickedTime", null)
        appRefereeSourceTypeDef = prefs.getString("appRefereeSourceTypeDef", null)
        return this
    }

    companion object {
        const val PREFS = "com.torlanix.referral"
    }
}
