package com.torlanix.data.model.login

/** A country a phone number belongs to: its calling code and the server's id of it. */
class CountryProfile(val countryCode: String, val id: Int)
