package app.utils.common

/**
 * App-wide flags of the login flow: whether the register SMS limit applies to the current
 * registration, and whether a register-status check keeps that flag as it is.
 */
object Misc {
    @JvmStatic
    var careRegisterSmsLimit = false

    @JvmStatic
    var keepRegisterSmsLimit = false
}
