/*
 * Declares the model-view-presenter contracts for a screen that places a print order, nested
 * inside one interface so each contract is named through it. Most sections of the screen (upsell,
 * basic info, delivery info, order items, store info, payment info) pair a view interface that
 * extends BaseNewPlaceOrderView with a presenter that receives the view through subscribe and
 * drops it through an argument-less unsubscribe. The screen-level Presenter and StoreInfoPresenter
 * both declare mutable sdk and printicularOrder properties, so one SDK and one order object can be
 * assigned to both. Price rows are described by LineItemListPresenter, which reports a view type
 * per position and fills each row through an overloaded bindToView for the matching holder
 * interface.
 */
package com.zenvatia.printicularandroid.screen.placeordernew

import android.content.SharedPreferences
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.jsonapi.PrintServiceShippingMethod
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.galvaren.printicularsdk.model.jsonapi.base.IOrder
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImageFrame
import com.galvaren.printicularsdk.model.jsonapi.base.IShippingOption
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.mukesh.countrypicker.Country
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.settings.IPrintServiceSettings
import java.util.Locale

/**
 * Has no members of its own; it only groups the nested contracts, so callers refer to them as
 * PlaceOrderNewContract.Presenter, PlaceOrderNewContract.UpsellView and so on.
 */
interface PlaceOrderNewContract{
    /**
     * Presenter for the order placement screen as a whole.
     */
    interface Presenter{
        /**
         * Declared var, so a caller can swap the SDK and the order after the presenter exists;
         * StoreInfoPresenter declares the same two properties, which lets both presenters be
         * pointed at one order.
         */
        var sdk: PrinticularSDK
        var printicularOrder: PrinticularOrder
        /**
         * Nullable, so code that reads it has to handle null separately from a numeric freight
         * such as 0.0.
         */
        var freight: Double?
        var currentCurrency: String

        /**
         * A writable flag on this presenter, while LineItemListPresenter exposes a read-only
         * function with the same name; nothing in the contract ties the two values together.
         */
        var isShippingOptionsAvailable: Boolean
        fun reAssignNonce()
        /**
         * Both calls take a printServiceId next to the preferences, which lets an implementation
         * key the saved values by print service.
         */
        fun getSavedUserDetails(sharedPreferences: SharedPreferences, printServiceId: Int)
        fun saveCustomerId(sharedPreferences: SharedPreferences, customerId: String, printServiceId: Int)

        fun onViewReady()
        fun handleUpsellDisplay()
        fun checkImagesUploaded(countryCode: String)

        fun onTermsUncheckedDialogResult(doesAccept: Boolean)
        fun onSmsCheckChanged(isChecked: Boolean)
        fun onTermsCheckChanged(isChecked: Boolean)
        /**
         * Returns its Boolean result synchronously to the caller; the unit of coolDownPeriod is
         * not fixed by the signature, so callers and implementations must agree on it.
         */
        fun handleFastOrderWarning(sharedPreferences: SharedPreferences, coolDownPeriod: Long): Boolean
        fun onPaymentCompleted()

        /**
         * A suspend function, like submitDryRun, so it can only be called from a coroutine or from
         * another suspend function.
         */
        suspend fun placeOrder(countryCode: String)
        /**
         * The coupon is nullable so a dry run can be requested with no coupon; the three Boolean
         * flags are positional, so named arguments at call sites keep them from being swapped.
         */
        suspend fun submitDryRun(coupon: String?,
                                 countryCode: String,
                                 requireAddressForPickup: Boolean,
                                 updateViewOnError: Boolean,
                                 isServiceFeeEnabled: Boolean)

        /**
         * unsubscribe has no parameter, so which view it releases depends on the implementation's
         * own record of the subscribed view.
         */
        fun subscribe(view: PlaceOrderNewView)
        fun unsubscribe()
    }

    /**
     * Unlike the section views it does not extend BaseNewPlaceOrderView, so it has no
     * order-changing listener or updateViews; updateChildViews takes the same pair of arguments, a
     * showErrors flag and an Int view id.
     */
    interface PlaceOrderNewView{
        val currency: String
        val countrySettings: CountrySettings
        /**
         * The two overloads differ only in the first parameter, a message string or a string
         * resource id; with the defaults, a bare call asks for a DialogType.ERROR dialog with both
         * error codes null.
         */
        fun displayError(errorMessage: String, dialogType: DialogType = DialogType.ERROR, httpErrorCode: String? = null, autoPilotErrorCode: String? = null)
        fun displayError(@StringRes res: Int, dialogType: DialogType = DialogType.ERROR, httpErrorCode: String? = null, autoPilotErrorCode: String? = null)
        fun removePromoIfNeeded(coupon: String?)
        fun showDialog()
        fun hideDialog()
        fun setKeepOrder(keepOrder: Boolean)
        fun showCouponBottomSheet()
        fun showStoreInfoFragment()
        fun showAddressInfoFragment()
        fun hideAddressInfoFragment()
        fun showOrderInfoFragment()
        fun hideOrderInfoFragment()
        fun hideThumbnailFragment()
        fun hideStoreInfoFragment()
        fun hideUpsellFragment()
        fun showUpsellFragment()
        fun showThumbnailFragment()
        fun goToConfirmationActivity(order: IOrder)
        fun goToUploadActivity()
        fun goToMaintenanceScreen(titleText: String, bodyText: String)
        fun goToFirstScreen()
        fun showSmsChecked(doesReceiveSms: Boolean)

        fun setSmsNotificationGone()
        fun setSmsNotificationVisible()
        fun setCouponButtonGone()
        fun setCouponButtonVisible()

        fun showTermsChecked(doesAcceptTerms: Boolean)
        fun showTermsUncheckedDialog()
        fun enablePlaceOrderButton()
        fun animatePlaceOrderButton()
        fun setChildUpdateListeners()
        fun onPlaceOrderClicked()

        fun showNoUserAccountFastOrderPlacementWarning()
        fun showUserAccountFastOrderPlacementWarning()
        fun waitForRenderingCompletion()
        fun showMap()
        fun hideMap()
        fun updateChildViews(showErrors: Boolean, viewId: Int)
        /**
         * The secret is required, while customerId and ethermeralKey are nullable, so the
         * signature allows the sheet to be shown without them; the name, email and phone are all
         * non-null strings.
         */
        fun displayPaymentSheet(secret: String,
                                customerId: String?,
                                ethermeralKey: String?,
                                countryCode: String,
                                currencyCode: String,
                                firstName: String,
                                lastName: String,
                                email: String,
                                phone: String)
    }

    interface UpsellView : BaseNewPlaceOrderView{
        fun setHeaderText(@StringRes stringRes: Int)
        fun setHeaderText(text: String)
        fun setButtonText(@StringRes stringRes: Int)
        fun setButtonText(buttonText: String)
        fun setButtonColor(@ColorRes colorRes: Int)
        fun setButtonTextColor(@ColorRes colorRes: Int)
        /**
         * autoCropMatrix is nullable, so callers may pass null when they have no crop matrix.
         */
        fun setThumbnailImage(orderItem: V2OrderItem, oldProduct: IProduct, upsellProduct: IProduct, autoCropMatrix: FloatArray?)
        fun setFrameImage(productImage: IProductImage)
        /**
         * Two sizing overloads: one from a product image frame, the other from a nullable photo
         * plus a product and a flag for whether it is a product order item.
         */
        fun setThumbnailViewSize(frame: IProductImageFrame)
        fun setThumbnailViewSize(photo: Photo?, product: IProduct, isProductOrderItem: Boolean)
        fun invokeUpdate()
    }

    interface UpsellPresenter{
        fun updateViews()
        fun upsell()
        fun subscribe(view: UpsellView)
        fun unsubscribe()
    }

    interface BasicInfoView : BaseNewPlaceOrderView{
        fun restoreUserInformation()
        fun showUserNameError(onlyFirstName: Boolean)
        fun showLastNameError()
        fun showEmailError()
        fun showPhoneError()
        fun hideUserNameError()
        fun hideLastNameError()
        fun hideEmailError()
        fun hidePhoneError()
        fun setUserDetails(name: String?, email: String?, phone: String?)
        fun setPhoneNumberText(phoneNumber: String)
    }

    interface BasicInfoPresenter{
        /**
         * Each validator takes the raw value and a showErrors flag; validatePhone alone also takes
         * a printServiceId and a countryCode.
         */
        fun validatePhone(value: String, printServiceId: Int, countryCode: String, showErrors: Boolean)
        fun validateUserName(value: String, showErrors: Boolean)
        fun validateLastName(lastName: String, showErrors: Boolean)
        fun validateEmail(value: String, showErrors: Boolean)
        fun formatPhoneNumber(phoneNumber: String, countryCode: String): String
        /**
         * Returns nothing, unlike formatPhoneNumber; BasicInfoView.setPhoneNumberText is the
         * view's entry point for replacing the phone text.
         */
        fun preFormatPhoneNumber(phoneNumber: String, isDeleting: Boolean)
        fun getUserDetails(preferences: SharedPreferences)
        fun saveUserDetails(preferences: SharedPreferences, name: String, surName :String, email: String, phone: String)

        fun subscribe(view: BasicInfoView)
        fun unsubscribe()
    }

    interface DeliveryInfoView : BaseNewPlaceOrderView{
        fun setupCountrySelector()
        fun setupStateSelector()
        fun restoreUserInformation()
        fun showAddressLineOneError()
        fun showAddressLineTwoError()
        fun showCityError()
        fun showStateError()
        fun showZipCodeError()
        fun showCountryError()
        fun hideAddressLineOneError()
        fun hideAddressLineTwoError()
        fun hideCityError()
        fun hideStateError()
        fun hideZipCodeError()
        fun hideCountryError()
    }

    interface DeliveryInfoPresenter{
        fun getSubCountries(countries: List<Country>, currentCountry: CountrySettings): List<Country>
        fun validateAddressLineOne(value: String, showErrors: Boolean)
        fun validateAddressLineTwo(value: String, showErrors: Boolean)
        fun validateCity(value: String, showErrors: Boolean)
        fun validateState(value: String, showErrors: Boolean)
        fun validateZipCode(value: String, showErrors: Boolean)
        fun validateCountry(value: String, showErrors: Boolean)

        /**
         * Takes five address fields as non-null strings; country has a validator above but is not
         * among these parameters.
         */
        fun saveUserDetails(preferences: SharedPreferences,
                            addressLineOne: String,
                            addressLineTwo: String,
                            addressZipCode: String,
                            addressCity: String,
                            addressState: String)

        fun subscribe(view: DeliveryInfoView)
        fun unsubscribe()
    }

    interface OrderItemInfoView : BaseNewPlaceOrderView{
        /**
         * Both arguments are nullable, so the view must cope with a missing order or a missing
         * shipping option.
         */
        fun setOrderInformation(order: V2Order?, printServiceShippingMethod: IShippingOption?)
        fun notifyLineItemsChange()
        fun setShowMoreCopiesGone()
        fun setShowMoreCopiesVisible()
        fun adjustCopiesMultiplier(value: Int, increased: Boolean)
        fun showAllergenInfo(allergenUrl: String)
        fun hideAllergenInfo()
        fun updateActivity()
        fun initLineItemAdapter()
        fun vibrate()
    }

    interface OrderItemInfoPresenter{
        /**
         * Its result has the same shape as the isServiceFeeEnabled argument of
         * Presenter.submitDryRun.
         */
        fun isServiceFeeEnabled(): Boolean
        fun addMoreCopies()
        fun subtractCopies()
        /**
         * printServiceSettings is nullable, so onViewReady can be called before any settings are
         * known.
         */
        fun onViewReady(printServiceSettings: IPrintServiceSettings?)
        fun subscribe(view: OrderItemInfoView)
        fun unsubscribe()
    }

    interface StoreInfoView : BaseNewPlaceOrderView{
        fun findNearestStore()
        fun restoreSelectedStore()
        fun requestPermissionForClosestStore()
        fun setFlagAsNearest()
        fun setFlagAsFavourite()
        fun showEditStoreView()
        fun hideEditStoreView()
        fun showStoreLoadingView()
        fun showSelectedStoreView()
        fun showNoOriginalStoreView()
        fun showNoSelectedStoreView()
        fun setPickUpStringAsToday(time: String)
        fun setPickUpStringAsTomorrow(time: String)
        fun setPickUpStringAsDefault(date: String, time: String)
        fun setSelectedStoreDetails()
        fun updateMapView()
        fun showMap()
        fun hideMap()
    }

    interface StoreInfoPresenter{
        var printicularOrder: PrinticularOrder
        var sdk: PrinticularSDK
        var printServiceSettings: IPrintServiceSettings?

        suspend fun getNearestStore(latitude: Double, longitude: Double, searchingNearest: Boolean, storeId: String? = null)
        /**
         * Takes the Locale explicitly; StoreInfoView offers three ways to show pickup time: as
         * today, as tomorrow, or as a default form with a separate date string.
         */
        fun parsePickupInformation(store: IStore, locale: Locale)
        fun updateEditView()

        fun subscribe(view: StoreInfoView)
        fun unsubscribe()
    }

    /**
     * No presenter for this view is declared in the contract; its one call, showThumbnails, takes
     * no data.
     */
    interface ThumbnailView : BaseNewPlaceOrderView{
        fun showThumbnails()
    }

    /**
     * Card entry section; the presenter can prefill the card number and expiry.
     */
    interface PaymentInfoView : BaseNewPlaceOrderView{
        /**
         * The expiry is passed as two Ints; the signature fixes no range or digit count for month
         * or year.
         */
        fun setCardNumber(cardNumber: String)
        fun setCardExpiry(month: Int, year: Int)
    }

    /**
     * Declares only the subscribe and unsubscribe pair, so all card prefilling goes through the
     * PaymentInfoView setters.
     */
    interface PaymentInfoPresenter{
        fun subscribe(view: PaymentInfoView)
        fun unsubscribe()
    }

    /**
     * The listener can be read or cleared through the nullable var or set through a setter that
     * takes a non-null lambda; the two Booleans are unnamed, so their meaning is fixed only by the
     * code that calls and implements it.
     */
    interface BaseNewPlaceOrderView{
        var orderChangingEventOccurredListener: ((Boolean, Boolean) -> Unit)?
        fun setOrderChangingEventListener(listener: (Boolean, Boolean) -> Unit)
        /**
         * viewToRequestFocus is an Int, matching the viewId argument of
         * PlaceOrderNewView.updateChildViews.
         */
        fun updateViews(showErrors: Boolean, viewToRequestFocus: Int)
    }

    interface NetworkStateProvider {
        fun isConnected(): Boolean
    }

    interface ShippingMethodView{
        fun setSelected(isSelected: Boolean)
        /**
         * Takes the IShippingOption interface, while FreightViewHolder.setShippingMethodText needs
         * the concrete PrintServiceShippingMethod.
         */
        fun setShippingModelDetails(printServiceShippingMethod: IShippingOption, currency: String)
    }

    /**
     * Follows the list adapter pattern: itemCount gives the row count, getViewType maps a position
     * to a row kind, and bindToView fills that row's holder; only the LineItemViewHolder overload
     * takes a position, so each other holder kind gets no row index.
     */
    interface LineItemListPresenter{
        fun isDelivery(): Boolean
        fun isOrderDetailsCollapsed(): Boolean

        fun itemCount(): Int

        fun bindToView(view: LineItemViewHolder, position: Int)
        fun bindToView(view: SubTotalViewHolder)
        fun bindToView(view: ShippingOptionInfoViewHolder)
        fun bindToView(view: FreightViewHolder)
        fun bindToView(view: TaxViewHolder)
        fun bindToView(view: CouponViewHolder)
        fun bindToView(view: DueNowViewHolder)
        fun bindToView(view: GiftCertificateViewHolder)
        fun bindToView(view: PayOnPickupViewHolder)
        fun bindToView(view: TotalViewHolder)
        fun bindToView(view: SeparatorViewHolder)

        fun getViewType(position: Int): Int
        fun setOrderDetailsCollapsed(isCollapsed: Boolean)
        /**
         * numberOfShippingMethods comes with a nullable option, so a count can be supplied even
         * when no option is selected.
         */
        fun setPrintServiceShippingMethod(printServiceShippingMethod: IShippingOption?, numberOfShippingMethods: Int)
        fun setOrderValue(order: IOrder?)

        fun isShippingOptionsAvailable(): Boolean
        fun showOnlyFinalPriceCharacteristics(): Boolean
        fun hasGiftCertificate(): Boolean
        fun hasDiscount(): Boolean
        fun createLineItemRepresentationList()
        /**
         * Both the store and the result are nullable, so callers must handle a missing price as
         * well as a missing store.
         */
        fun getProductPrice(product: IProduct, store: IStore?): Double?
        fun shouldShowSubtotal(): Boolean
        /**
         * Returns Boolean?, unlike shouldShowSubtotal, so callers have three cases to handle:
         * true, false and null.
         */
        fun shouldShowTax(): Boolean?
    }

    interface LineItemViewHolder{
        fun setProductName(productName: String)
        fun setQuantity(quantity: Int)
        fun setSubTotal(subTotal: Double, currency: String, showCurrencySymbol: Boolean)
        /**
         * The row and price colours are nullable strings here, while setPriceTextColor and
         * setRowTextColor take non-null strings.
         */
        fun bindView(quantity: Int, productName: String, subTotal: Double, currency: String, showCurrencySymbol: Boolean, rowColor: String?, priceColor: String?)
        fun setPriceTextColor(color: String)
        fun setRowTextColor(color: String)
    }

    interface SubTotalViewHolder{
        fun setSubTotal(subTotal: Double)
        fun setNoSubTotalDefault()
    }

    interface ShippingOptionInfoViewHolder{
        fun showShippingOptionsRecyclerView()
        fun hideShippingOptionsRecyclerView()
        fun showShippingOptionsPlaceholder()
        fun hideShippingOptionsPlaceholder()
        fun updateShippingOptionDisplay(currency: String)
        fun restoreUserInformation(order: PrinticularOrder, currency: String)
    }

    interface FreightViewHolder{
        fun setShippingMethodText(printServiceShippingMethod: PrintServiceShippingMethod)
        fun setFreight(freight: Double)
        fun setFreightDefault()
        fun setNoFreightDefault()
    }

    interface TaxViewHolder{
        fun setTax(currency: String, taxAmount: Double)
        fun setTaxName(taxName: String)
        /**
         * Same name as on FreightViewHolder and TotalViewHolder; each holder declares it on its
         * own, with no shared parent interface.
         */
        fun setNoFreightDefault()
        fun clearTaxInfo()
    }

    /**
     * This holder and the next three each have a single setter taking a Double.
     */
    interface CouponViewHolder{ fun setDiscount(discount: Double)}

    interface DueNowViewHolder{ fun setDueNow(dueNow: Double)}

    interface GiftCertificateViewHolder{ fun setGiftCertificateAmount(amount: Double)}

    interface PayOnPickupViewHolder{ fun setPayOnPickup(payOnPickup: Double)}

    interface TotalViewHolder{
        fun setTotal(total: Double)
        fun setNoFreightDefault()
        fun setCountry(currency: String, taxInclusive: Boolean, taxName: String, showCurrencySymbol: Boolean)
    }

    /**
     * A marker interface with no members; bindToView still has an overload for it, so the
     * separator row gets no values at all.
     */
    interface SeparatorViewHolder
}
