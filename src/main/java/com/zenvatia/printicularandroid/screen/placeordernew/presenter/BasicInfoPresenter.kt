/*
 * Validates the contact fields of an order form and records each result in the shared
 * BasicInfoState object. Each validate method computes validity and stores the flag. It then
 * either hides the field error and stores the value, or nulls the value and shows the error only
 * when showErrors is set. The presenter also fills the form from the SDK account or
 * SharedPreferences, saves entered details back, and formats phone numbers as they are typed. The
 * view is held only between subscribe and unsubscribe; calls outside that window still update
 * BasicInfoState but change nothing on screen.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import android.content.SharedPreferences
import android.telephony.PhoneNumberUtils
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.extensions.isValidEmailAddress
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.BasicInfoState
import com.zenvatia.printicularandroid.settings.PhoneNumberValidation
import java.util.regex.Pattern

class BasicInfoPresenter(
        private val sdk: UserAccountSdk,
        private val useLastName: Boolean = false)
    : PlaceOrderNewContract.BasicInfoPresenter {

    /**
     * Set by subscribe and cleared by unsubscribe; every view call goes through a safe call, so a
     * detached view silently drops UI updates.
     */
    var view: PlaceOrderNewContract.BasicInfoView? = null

    override fun subscribe(view: PlaceOrderNewContract.BasicInfoView) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    /**
     * With useLastName false, a full name of at least two space-separated parts is required: "Ann"
     * splits into one part and fails, "Ann Lee" gives two and passes. With useLastName true, any
     * non-blank text passes, since validateLastName checks the surname. The stored name is the
     * untrimmed input.
     */
    override fun validateUserName(value: String, showErrors: Boolean) {
        val valid = if (useLastName) {
            value.trim().isNotEmpty()
        } else {
            !value.trim().isBlank() && value.trim().split(" ").size > 1
        }
        BasicInfoState.validName = valid
        if (valid) {
            view?.hideUserNameError()
            BasicInfoState.name = value
        } else {
            if (showErrors) {
                view?.showUserNameError(useLastName)
            }
            BasicInfoState.name = null
        }
    }

    /**
     * Unlike the other validators, the error is hidden here only when showErrors is set, so a
     * silent pass leaves an earlier error visible.
     */
    override fun validateLastName(lastName: String, showErrors: Boolean) {
        val valid = lastName.trim().isNotEmpty()
        if (showErrors) {
            if (!valid) {
                view?.showLastNameError()
            } else {
                view?.hideLastNameError()
            }
        }
        if (valid) {
            BasicInfoState.validSurName = true
            BasicInfoState.surName = lastName
        } else {
            BasicInfoState.validSurName = false
            BasicInfoState.surName = null
        }
    }

    override fun validateEmail(value: String, showErrors: Boolean) {
        val valid = value.isValidEmailAddress()
        BasicInfoState.validEmail = valid
        if (valid) {
            view?.hideEmailError()
            BasicInfoState.email = value
        } else {
            if (showErrors) {
                view?.showEmailError()
            }
            BasicInfoState.email = null
        }
    }

    /**
     * The trimmed number is normalized before the per-service, per-country rule check, but the
     * stored phone is the trimmed text, not the normalized one.
     */
    override fun validatePhone(value: String, printServiceId: Int, countryCode: String, showErrors: Boolean) {
        val phone = value.trim()
        val valid = !phone.isBlank() && PhoneNumberValidation.validate(printServiceId, countryCode, PhoneNumberValidation.normalizeNumber(phone))
        BasicInfoState.validPhone = valid
        if (valid) {
            view?.hidePhoneError()
            BasicInfoState.phone = phone
        } else {
            if (showErrors) {
                view?.showPhoneError()
            }
            BasicInfoState.phone = null
        }
    }

    override fun formatPhoneNumber(phoneNumber: String, countryCode: String): String {
        // For the codes "ROW" and "EU" the input is returned unchanged, with no formatting.
        return if (countryCode.equals("ROW", true) || countryCode.equals("EU", true)) {
            phoneNumber
        } else {
            if (phoneNumber.isBlank()) {
                ""
            } else {
                // A null result from formatNumber means the number could not be formatted, and the
                // caller gets an empty string.
                PhoneNumberUtils.formatNumber(phoneNumber, countryCode) ?: ""
            }
        }
    }

    /**
     * Details come from the cached client user first, then from an account fetch, then from
     * SharedPreferences. The fetch path answers through a callback, so setUserDetails may run
     * later, when the view may already be detached.
     */
    override fun getUserDetails(preferences: SharedPreferences) {
        if (sdk.isLoggedIn) {
            if (sdk.getClientUser() != null) {
                getUserDetailsFromClientUser(sdk.getClientUser())
            } else {
                sdk.getAccount(object : PrinticularCallback<ClientUser> {

                    override fun onSuccess(result: ClientUser?) {
                        if (result != null) {
                            getUserDetailsFromClientUser(result)
                        } else {
                            getUserDetailsFromPreferences(preferences)
                        }
                    }

                    override fun onFailure(error: PrinticularSdkError?) {
                        error?.printStackTrace()
                        getUserDetailsFromPreferences(preferences)
                    }
                })
            }
        } else {
            getUserDetailsFromPreferences(preferences)
        }
    }

    /**
     * Keys must match those read in getUserDetailsFromPreferences; "LastName" is written but not
     * read back there. apply() commits asynchronously.
     */
    override fun saveUserDetails(preferences: SharedPreferences, name: String, surName: String, email: String, phone: String) {
        val editor = preferences.edit()
        editor.putString("UserName", name)
        editor.putString("LastName", surName)
        editor.putString("EmailAddress", email)
        editor.putString("PhoneNumber", phone)
        editor.apply()
    }

    /**
     * Runs on each text change and skips text already in the full "(xxx) xxx-xxxx" form, text
     * shorter than three characters, and deletions. This lets the user remove the inserted
     * brackets and dash without them reappearing.
     */
    override fun preFormatPhoneNumber(phoneNumber: String, isDeleting: Boolean) {
        if (!Pattern.compile("^[(][\\d]{3}[)][ ][\\d]{3}[-][\\d]{4}").matcher(phoneNumber).find()) {
            if (phoneNumber.length < 3 || isDeleting) {
                return
            }

            var formatString = phoneNumber
                    .replace("\\D", "")

            val digits = StringBuilder(formatString)
            var shouldUpdate = false

            // The first three typed digits are wrapped, e.g. "555" becomes "(555) ". Later text
            // starts with "(" and never matches here again.
            if (Pattern.compile("^[\\d]{3}").matcher(digits).find()) {
                digits.insert(0, "(")
                digits.insert(4, ")")
                digits.append(" ")
                shouldUpdate = true
            }

            // Checked against the already formatted text so the dash follows a complete "(xxx) xxx"
            if (Pattern.compile("^[(][\\d]{3}[)][ ][\\d]{3}$").matcher(digits).find()) {
                // E.g. "(555) 123" becomes "(555) 123-".
                digits.append("-")
                shouldUpdate = true
            }

            // The view is updated only when a bracket or dash was added, so ordinary keystrokes
            // leave the text untouched.
            if (shouldUpdate) {
                view?.setPhoneNumberText(digits.toString())
            }
        }
    }

    private fun getUserDetailsFromClientUser(clientUser: ClientUser) {
        val userName = clientUser.getName()
        val emailAddress = clientUser.getEmailAddress()
        val phone = clientUser.getPhoneNumber()

        view?.setUserDetails(userName, emailAddress, phone)
    }

    /**
     * Missing keys or null values fall back to empty strings, so the view always gets non-null
     * text.
     */
    private fun getUserDetailsFromPreferences(sharedPreferences: SharedPreferences) {
        val userName = sharedPreferences.getString("UserName", "") ?: ""
        val emailAddress = sharedPreferences.getString("EmailAddress", "") ?: ""
        val phone = sharedPreferences.getString("PhoneNumber", "") ?: ""

        view?.setUserDetails(userName, emailAddress, phone)
    }
}
