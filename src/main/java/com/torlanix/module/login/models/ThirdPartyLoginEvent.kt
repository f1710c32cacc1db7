package com.torlanix.module.login.models

/** The shop's third-party sign-in answered with the member's access token. */
class ThirdPartyLoginEvent(val accessToken: String)
