package app.shop.module.login.mode.button

import android.content.Context
import app.shop.module.login.R

/** How a login button looks: its text and colour. */
open class LoginAppMode(val text: String, val color: Int)

/**
 * Each mode reads its text and colour from resources once, when it is made.
 */
class PhoneLoginMode(context: Context) :
    LoginAppMode(context.getString(R.string.login_with_phone), context.getColor(R.color.login_phone_button))

class FbLoginMode(context: Context) :
    LoginAppMode(context.getString(R.string.login_with_facebook), context.getColor(R.color.login_facebook_button))

/** The shop's third-party account button, with the shop's text (or the default one). */
class ThirdPartyLoginMode(context: Context, content: String?) :
    LoginAppMode(content ?: context.getString(R.string.login_thirdparty_member_login), context.getColor(R.color.login_thirdparty_button))
