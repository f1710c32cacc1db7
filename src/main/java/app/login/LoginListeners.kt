package app.login

import app.shop.module.login.LoginActivity

/** The login logic's way to record the picked login method, through the login page. */
class LoginListenerImpl(val loginModule: LoginActivity)

/** The login logic's view of the login page's state. */
class LoginFlowHandlerImpl(val host: LoginActivity)
