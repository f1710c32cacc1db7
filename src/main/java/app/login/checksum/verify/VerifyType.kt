package app.login.checksum.verify

/** What a phone is verified for; [value] is sent to the server. */
enum class VerifyType(val value: String) {
    /**
     * The server gets value, not the name; keep both in step when renaming.
     */
    Register("Register"), CellPhoneVerify("CellPhoneVerify"), ResetPassword("ResetPassword")
}
