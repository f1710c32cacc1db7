package app.base.common

/**
 * The login method the member picked on the login page: phone number, Facebook or the shop's
 * third-party account.
 */
enum class LoginType {
    /**
     * Reordering changes ordinal() and renaming changes name(); check uses of either before
     * editing.
     */
    Torlanix, Facebook, ThirdParty
}
