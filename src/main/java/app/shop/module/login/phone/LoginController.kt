package app.shop.module.login.phone

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.common.rx.CompositeDisposableHelper
import app.login.phone.PhoneNumberInputPresenter
import app.shop.module.login.R
import com.torlanix.data.model.login.CountryProfile

/** The country the shop's members' phone numbers belong to. */
class PhoneInputModel(val shopId: Int) {
    /**
     * The same country profile for every shop; the controller and the view both take it from here.
     */
    val countryProfile = CountryProfile("886", 1)
}

/** The phone number field as its controller sees it. */
interface PhoneNumberInput {
    fun clearFocus()
    fun updateLayout()
    fun getPhoneNumber(): String

    /** Shows the message under the field; null: the invalid-number message. */
    fun showError(message: String?)
}

/**
 * The phone number field's logic: a number of 8 to 10 digits is confirmed to the listener with its
 * country, any other shows the invalid-number message.
 */
class LoginController(val compositeDisposableHelper: CompositeDisposableHelper, private val model: PhoneInputModel) :
    PhoneNumberInputPresenter {
    /**
     * Until an input is set, the phone number is "" and errors go nowhere.
     */
    private var input: PhoneNumberInput? = null
    private var listener: ((CountryProfile, String) -> Unit)? = null

    fun setPhoneNumberInput(input: PhoneNumberInput) {
        this.input = input
    }

    override fun getCellPhone() = input?.getPhoneNumber() ?: ""

    override fun getCountryCode() = model.countryProfile.countryCode

    override fun getCountryId() = model.countryProfile.id

    override fun showErrorMessage(message: String) {
        input?.showError(message)
    }

    override fun setOnPhoneNumberConfirmedListener(listener: (CountryProfile, String) -> Unit) {
        this.listener = listener
    }

    override fun validate() {
        val phone = getCellPhone()
        // The whole number must be 8 to 10 digits, with no signs or spaces inside. For example,
        // "0912345678" passes, while "09 1234 5678" and "1234567" fail.
        if (phone.matches(Regex("\\d{8,10}"))) {
            // The empty message hides the error line before the listener runs.
            input?.showError("")
            listener?.invoke(model.countryProfile, phone)
        } else {
            // null makes the input show its invalid-number message.
            input?.showError(null)
        }
    }
}

/** The phone number field of a login layout: country code, number and the message under them. */
class PhoneNumberInputView(controller: LoginController, private val view: View) : PhoneNumberInput {
    private val phone: EditText = view.findViewById(R.id.login_phone)
    private val error: TextView = view.findViewById(R.id.login_phone_error)

    init {
        // The country code is written once, when the view is made.
        view.findViewById<TextView>(R.id.login_country_code).text = "+" + controller.getCountryCode()
    }

    override fun clearFocus() = phone.clearFocus()

    override fun updateLayout() = view.requestLayout()

    /**
     * Trimmed, so blanks around the number do not fail validation.
     */
    override fun getPhoneNumber() = phone.text.toString().trim()

    override fun showError(message: String?) {
        error.text = message ?: view.context.getString(R.string.login_phone_invalid)
        // An empty message hides the line, so showError("") clears the error.
        error.visibility = if (error.text.isEmpty()) View.GONE else View.VISIBLE
    }
}
