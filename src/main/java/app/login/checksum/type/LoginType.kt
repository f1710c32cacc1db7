package app.login.checksum.type

/** The server calls a phone verification goes through: those of a phone, a Facebook or a third-party member. */
enum class LoginType {
    /**
     * One value per login route; a new route needs its own value.
     */
    Normal, Facebook, ThirdParty
}
