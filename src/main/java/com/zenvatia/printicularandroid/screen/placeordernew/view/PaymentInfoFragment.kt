/*
 * Hosts a card entry widget for the place-order flow and connects it to a payment-info presenter.
 * onCreateView inflates the binding, creates the presenter, then runs initView, which reads the
 * widgets from the binding, adjusts the Google Pay flag and attaches the card listeners. The
 * presenter is subscribed in onResume and unsubscribed in onPause, so it holds this view only
 * while the fragment is in the foreground. A valid card is written into the shared
 * PaymentInfoState object rather than kept in the fragment.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.stripe.android.view.CardInputListener
import com.stripe.android.view.CardInputWidget
import com.zenvatia.printicularandroid.databinding.FragmentCreditCardInfoBinding
import com.zenvatia.printicularandroid.screen.BaseFragment
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.PaymentInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.PaymentInfoPresenter

class PaymentInfoFragment : BaseFragment(), PlaceOrderNewContract.PaymentInfoView  {

    private lateinit var binding: FragmentCreditCardInfoBinding

    // presenter
    private lateinit var presenter: PlaceOrderNewContract.PaymentInfoPresenter

    // widgets
    private lateinit var paymentOptionHeaderTextView: TextView
    private lateinit var cardInputWidget: CardInputWidget


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the framework attaches the returned root view itself.
        binding = FragmentCreditCardInfoBinding.inflate(inflater, container, false)

        // The presenter is built before initView, and initView must follow the inflate because it
        // reads widgets from the binding.
        initPresenter()
        initView()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This pairs with unsubscribe in onPause, so each resume subscribes the same presenter
        // again.
        presenter.subscribe(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    private fun initView() {
        // When the fragment is not attached, the lateinit widget fields stay unset, so
        // setCardNumber and setCardExpiry need an initView that got past this check.
        if(!isAdded) return
        paymentOptionHeaderTextView = binding.tvPaymentOptionHeader
        cardInputWidget = binding.cardInputWidget
        resolveShowHidePayWithGoogle()
        setCardInputListeners()
    }

    /**
     * Initialize presenter instance
     */
    private fun initPresenter() {
        presenter = PaymentInfoPresenter()
    }

    /**
     * Listener for order-changing events, set through setOrderChangingEventListener
     */
    override var orderChangingEventOccurredListener: ((onBackPressed: Boolean, payWithGoogle: Boolean) -> Unit)? = null
    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    override fun setOrderChangingEventListener(listener: (onBackPressed: Boolean, payWithGoogle: Boolean) ->  Unit) {
        this.orderChangingEventOccurredListener = listener
    }

    override fun updateViews(showErrors: Boolean, viewToRequestFocus: Int) {
    }

    /** Disables Google Pay when SimplyBlu is in use
     */
    private fun resolveShowHidePayWithGoogle() {
        // This only ever clears the Google Pay flag; when SimplyBlu is off, the flag keeps
        // whatever value it already had.
        if(PaymentInfoState.useSimplyBlu) PaymentInfoState.useGooglePlay = false
    }

    /* **********************************************************************************************
     * Pay With Credit Card Layout Logic
     * ********************************************************************************************/
    private fun setCardInputListeners() {


        // Set CardInputListener to dismiss the keyboard once the CVC is complete
        cardInputWidget.setCardInputListener(object: CardInputListener {
            override fun onFocusChange(focusField: CardInputListener.FocusField) {
            }

            override fun onCardComplete() {
            }

            override fun onExpirationComplete() {
            }

            override fun onCvcComplete() {
                // The property is copied into a local so that the type check below can smart-cast
                // it.
                val activity = activity
                // A null activity fails the type check, as does a host of another type, so the
                // keyboard is left as it is.
                if (activity is BaseActivityKotlin)
                    activity.hideKeyboard() // Automatically dismiss keyboard when entry complete
            }

            override fun onPostalCodeComplete() {
            }
        })


        // Postal code is neither shown nor required
        cardInputWidget.postalCodeEnabled = false
        cardInputWidget.postalCodeRequired = false

        // An invalid entry does not clear the saved card, so PaymentInfoState.card keeps the last
        // valid parameters.
        cardInputWidget.setCardValidCallback { valid, _ ->
            if (valid) PaymentInfoState.card = cardInputWidget.cardParams // Save off current contents of card entry fields
        }

        // Shared watcher for the card number, expiry date and CVC fields
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }
        cardInputWidget.setCardNumberTextWatcher(textWatcher)
        cardInputWidget.setExpiryDateTextWatcher(textWatcher)
        cardInputWidget.setCvcNumberTextWatcher(textWatcher)
    }

    override fun setCardNumber(cardNumber: String) {
        // This writes straight to the widget, which then fires the same validity callback as typed
        // input.
        cardInputWidget.setCardNumber(cardNumber)
    }

    override fun setCardExpiry(month: Int, year: Int) {
        // The month and year go to the widget unchanged; this method does no range checking.
        cardInputWidget.setExpiryDate(month, year)
    }


}
