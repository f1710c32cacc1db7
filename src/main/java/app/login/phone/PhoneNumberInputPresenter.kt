package app.login.phone

import com.torlanix.data.model.login.CountryProfile

/**
 * The phone number field of the login page: its values, its error message, and the check that
 * confirms a valid number to the listener.
 */
interface PhoneNumberInputPresenter {
    fun getCellPhone(): String
    fun getCountryCode(): String
    fun getCountryId(): Int
    fun showErrorMessage(message: String)
    /**
     * Gets the selected country profile and the number once validate() passes.
     */
    fun setOnPhoneNumberConfirmedListener(listener: (CountryProfile, String) -> Unit)

    /** Confirms the number to the listener when it is valid, else shows the error. */
    fun validate()
}
