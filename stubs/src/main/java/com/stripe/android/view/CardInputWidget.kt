/*
 * Stand-in for the Stripe Android SDK (com.stripe:stripe-android), not the SDK: written for this project
 * from its callers. No payment service is reached: payments answer declined/unpaid unless a test sets
 * otherwise through the hook on this stand-in.
 */
package com.stripe.android.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import com.stripe.android.model.CardParams
import java.util.Calendar

/**
 * A card entry row: card number, expiry (MM/YY), CVC and an optional postal code. It checks the number
 * (Luhn), the expiry (a month not yet past) and the CVC (3 or 4 digits), reports each field's completion
 * to the [CardInputListener] and the overall validity to the [CardValidCallback].
 */
class CardInputWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * A plain field here: the number is not grouped and no card brand is shown, unlike the real
     * widget, which spaces the digits as they are typed and shows the detected brand.
     */
    private val cardNumberEditText = field("Card number", InputType.TYPE_CLASS_NUMBER, 2f)
    /**
     * Unlike the real widget, this field does not insert the slash as the user types; expiry()
     * reads only the digits, so "12/30" and "1230" give the same result.
     */
    private val expiryDateEditText = field("MM/YY", InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE, 1f)
    private val cvcEditText = field("CVC", InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD, 1f)
    private val postalCodeEditText = field("Postal code", InputType.TYPE_CLASS_TEXT, 1f)

    private var cardInputListener: CardInputListener? = null
    private var cardValidCallback: CardValidCallback? = null

    var postalCodeEnabled: Boolean = true
        set(value) {
            field = value
            postalCodeEditText.visibility = if (value) VISIBLE else GONE
            reportValidity()
        }

    var postalCodeRequired: Boolean = false
        set(value) {
            field = value
            reportValidity()
        }

    init {
        orientation = HORIZONTAL
        watch(cardNumberEditText, CardInputListener.FocusField.CardNumber) {
            if (numberValid()) cardInputListener?.onCardComplete()
        }
        watch(expiryDateEditText, CardInputListener.FocusField.ExpiryDate) {
            if (expiry() != null) cardInputListener?.onExpirationComplete()
        }
        watch(cvcEditText, CardInputListener.FocusField.Cvc) {
            if (cvcValid()) cardInputListener?.onCvcComplete()
        }
        watch(postalCodeEditText, CardInputListener.FocusField.PostalCode) {
            if (postalText().isNotEmpty()) cardInputListener?.onPostalCodeComplete()
        }
    }

    /** The card entered, or null while it is incomplete or invalid. */
    val cardParams: CardParams?
        get() {
            if (invalidFields().isNotEmpty()) return null
            val (month, year) = expiry() ?: return null
            return CardParams(digits(cardNumberEditText), month, year, digits(cvcEditText),
                postalText().ifEmpty { null })
        }

    fun setCardInputListener(listener: CardInputListener?) {
        cardInputListener = listener
    }

    fun setCardValidCallback(callback: CardValidCallback?) {
        cardValidCallback = callback
        reportValidity()
    }

    fun setCardNumberTextWatcher(textWatcher: TextWatcher?) {
        textWatcher?.let { cardNumberEditText.addTextChangedListener(it) }
    }

    fun setExpiryDateTextWatcher(textWatcher: TextWatcher?) {
        textWatcher?.let { expiryDateEditText.addTextChangedListener(it) }
    }

    fun setCvcNumberTextWatcher(textWatcher: TextWatcher?) {
        textWatcher?.let { cvcEditText.addTextChangedListener(it) }
    }

    fun setCardNumber(cardNumber: String?) {
        cardNumberEditText.setText(cardNumber)
    }

    fun setExpiryDate(month: Int, year: Int) {
        expiryDateEditText.setText(String.format("%02d/%02d", month, year % 100))
    }

    private fun field(hint: String, type: Int, weight: Float): EditText =
        EditText(context).also {
            it.hint = hint
            it.inputType = type
            it.setSingleLine()
            addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, weight))
        }

    private fun watch(editText: EditText, focusField: CardInputListener.FocusField, onChange: () -> Unit) {
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) cardInputListener?.onFocusChange(focusField)
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onChange()
                reportValidity()
            }
        })
    }

    private fun reportValidity() {
        val callback = cardValidCallback ?: return
        val invalid = invalidFields()
        callback.onInputChanged(invalid.isEmpty(), invalid)
    }

    private fun invalidFields(): Set<CardValidCallback.Fields> {
        val invalid = LinkedHashSet<CardValidCallback.Fields>()
        if (!numberValid()) invalid.add(CardValidCallback.Fields.Number)
        if (expiry() == null) invalid.add(CardValidCallback.Fields.Expiry)
        if (!cvcValid()) invalid.add(CardValidCallback.Fields.Cvc)
        if (postalCodeEnabled && postalCodeRequired && postalText().isEmpty()) invalid.add(CardValidCallback.Fields.Postal)
        return invalid
    }

    private fun digits(editText: EditText): String = editText.text?.filter { it.isDigit() }?.toString() ?: ""

    private fun postalText(): String = postalCodeEditText.text?.toString()?.trim() ?: ""

    /**
     * Passing Luhn with 12 to 19 digits is enough here, whereas the real widget also checks the
     * length that the detected card brand allows.
     */
    private fun numberValid(): Boolean {
        val number = digits(cardNumberEditText)
        if (number.length !in 12..19) return false
        var sum = 0
        number.reversed().forEachIndexed { index, c ->
            var d = c - '0'
            if (index % 2 == 1) {
                d *= 2
                if (d > 9) d -= 9
            }
            sum += d
        }
        return sum % 10 == 0
    }

    /**
     * Any 3 or 4 digits pass here for every number, whereas the real widget takes only the CVC
     * lengths allowed for the detected brand.
     */
    private fun cvcValid(): Boolean = digits(cvcEditText).length in 3..4

    /** (month, four-digit year) of an expiry not yet past, or null. */
    private fun expiry(): Pair<Int, Int>? {
        val text = digits(expiryDateEditText)
        if (text.length != 4 && text.length != 6) return null
        val month = text.substring(0, 2).toInt()
        val year = if (text.length == 4) 2000 + text.substring(2).toInt() else text.substring(2).toInt()
        if (month !in 1..12) return null
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        val currentMonth = now.get(Calendar.MONTH) + 1
        if (year < currentYear || (year == currentYear && month < currentMonth)) return null
        return month to year
    }
}
