/*
 * Shows the order's line items and a copies multiplier while an order is being placed, picking one
 * of two layouts depending on whether the service fee setting is on. Two presenters split the
 * work: one handles copies, allergen info and order updates through this view's callbacks, and the
 * other supplies values to the line item adapter. Setup order matters, because choosing the
 * binding asks the presenter, and wiring the views needs the binding. The presenter is subscribed
 * when the view is created and on each resume, and unsubscribed on pause. Every order update
 * rebuilds the adapter values and redraws the list on the main dispatcher.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.galvaren.printicularsdk.model.jsonapi.base.IShippingOption
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayInStoreConfig
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.databinding.FragmentOrderItemInfo2Binding
import com.zenvatia.printicularandroid.databinding.FragmentOrderItemInfoBinding
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.screen.BaseFragment
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.OrderInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.ShippingOptionInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.OrderItemInfoPresenter
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.OrderItemListPresenter
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.VibrationService
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OrderItemInfoFragment : BaseFragment(), PlaceOrderNewContract.OrderItemInfoView {
    /**
     * Created in initPresenter; its isServiceFeeEnabled answer picks both the layout and the view
     * wiring.
     */
    private lateinit var presenter: PlaceOrderNewContract.OrderItemInfoPresenter
    /**
     * Source of the adapter's rows and the collapsed state of the order details.
     */
    private lateinit var listPresenter: PlaceOrderNewContract.LineItemListPresenter

    private lateinit var subtractCopiesButton: ImageButton
    private lateinit var copiesQuantity: TextView
    private lateinit var addCopiesButton: ImageButton
    private lateinit var lineItemRecyclerView: RecyclerView
    private lateinit var allergenInfoTextView: TextView
    private lateinit var orderDetailsButton: Button
    private lateinit var depositMessageButton: Button
    private lateinit var depositMessageTextView: TextView

    /**
     * Called by updateActivity with both flags false; stays null until
     * setOrderChangingEventListener assigns it.
     */
    override var orderChangingEventOccurredListener: ((Boolean, Boolean) -> Unit)? = null
    private lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

    /**
     * Typed as the base ViewBinding because it holds either generated binding. initView casts it
     * using the same isServiceFeeEnabled check, so that check must give the same answer both
     * times.
     */
    private lateinit var binding: ViewBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run first, since initBinding reads presenter.isServiceFeeEnabled().
        initPresenter()
        initBinding(container)
        initView()
        presenter.subscribe(this)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
        // Refreshes the list on each resume, before onViewReady receives the current print service
        // settings.
        notifyLineItemsChange()
        presenter.onViewReady(PrinticularApplication.printicularOrder.printServiceSettings)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    private fun initBinding(container: ViewGroup?) {
        // The service fee layout adds an order details toggle and a deposit message section to the
        // controls both layouts share.
        binding = if (presenter.isServiceFeeEnabled())
            FragmentOrderItemInfo2Binding.inflate(layoutInflater, container, false)
        else
            FragmentOrderItemInfoBinding.inflate(layoutInflater, container, false)
    }

    private fun initView() {
        if (presenter.isServiceFeeEnabled()) {
            with(binding as FragmentOrderItemInfo2Binding) {
                subtractCopiesButton = imageButtonSubtractCopies
                copiesQuantity = textViewAddMoreCopiesQuantity
                addCopiesButton = imageButtonAddCopies
                lineItemRecyclerView = rvOrderItem
                allergenInfoTextView = textViewAllergenInfo
                orderDetailsButton = buttonOrderDetails
                depositMessageButton = buttonDepositMessageTitle
                depositMessageTextView = textViewDepositMessage
            }
            // The details always start collapsed when the view is built, whatever state the list
            // presenter held before.
            collapseOrderDetails()
            orderDetailsButton.setOnClickListener {
                // Toggle example: if isCollapsed is true, the state becomes false and
                // expandOrderDetails marks the button selected; otherwise the details collapse.
                val isCollapsed = listPresenter.isOrderDetailsCollapsed()
                listPresenter.setOrderDetailsCollapsed(!isCollapsed)
                if (!isCollapsed) {
                    collapseOrderDetails()
                } else {
                    expandOrderDetails()
                }
                (adapter as LineItemAdapter).setLineItemValues()
                adapter.notifyDataSetChanged()
            }

            // The deposit message starts hidden with its button unselected. Each click flips both,
            // so the button's selected state always matches the text's visibility.
            with(depositMessageButton) {
                isSelected = false
            }

            with(depositMessageTextView) {
                visibility = View.GONE
            }

            depositMessageButton.setOnClickListener {
                with(depositMessageButton) {
                    isSelected = !isSelected
                }
                with(depositMessageTextView) {
                    visibility = if (visibility == View.VISIBLE) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
            }
        } else {
            with(binding as FragmentOrderItemInfoBinding) {
                subtractCopiesButton = imageButtonSubtractCopies
                copiesQuantity = textViewAddMoreCopiesQuantity
                addCopiesButton = imageButtonAddCopies
                lineItemRecyclerView = rvOrderItem
                allergenInfoTextView = textViewAllergenInfo
            }
        }

        // Runs after both branches, because it needs lineItemRecyclerView assigned.
        initLineItemAdapter()

        // Both buttons vibrate and then hand off to the presenter, which answers through
        // adjustCopiesMultiplier.
        subtractCopiesButton.setOnClickListener {
            vibrate()
            presenter.subtractCopies()
        }
        addCopiesButton.setOnClickListener {
            vibrate()
            presenter.addMoreCopies()
        }
    }

    private fun collapseOrderDetails() {
        orderDetailsButton.isSelected = false
        listPresenter.setOrderDetailsCollapsed(true)
    }

    private fun expandOrderDetails() {
        orderDetailsButton.isSelected = true
        listPresenter.setOrderDetailsCollapsed(false) }

    private fun initPresenter() {
        val safeContext = context ?: return

        val printicularOrder = PrinticularApplication.printicularOrder
        val displayTax = printicularOrder.printService?.shouldDisplayTax() ?: false
        // This tests a fixed literal that does not contain the text, so the list presenter
        // receives false.
        val isOmoide = "printicular".contains("omoide")
        val isServiceFeeEnabled = FirebaseSettings.isServiceFeeEnabled(requireContext())

        presenter = OrderItemInfoPresenter(printicularOrder, isServiceFeeEnabled)
        val currentCountry = requireContext().getCurrentCountry()
        val currencySettings = GeneralUtils.getCurrencySettings(safeContext)
        val isShippingOptionEnabled = PrintServiceUtils.isShippingOptionEnabled(safeContext, printicularOrder)
        // True only when the setting is on and the payment config is a PayInStoreConfig with
        // isServiceFee set; any other config type gives false.
        val isServiceFeeApplied =
            isServiceFeeEnabled && (printicularOrder.paymentConfig as? PayInStoreConfig)?.isServiceFee == true
        listPresenter = OrderItemListPresenter(printicularOrder, displayTax, null, currentCountry,
            currencySettings, isShippingOptionEnabled, isOmoide, isServiceFeeApplied)
    }

    override fun initLineItemAdapter() {
        adapter = LineItemAdapter(listPresenter)
        lineItemRecyclerView.adapter = adapter
    }   
    
    override fun setShowMoreCopiesGone() {
        subtractCopiesButton.visibility = View.GONE
        addCopiesButton.visibility = View.GONE
        copiesQuantity.visibility = View.GONE
    }  
    
    override fun setShowMoreCopiesVisible() {
        subtractCopiesButton.visibility = View.VISIBLE
        addCopiesButton.visibility = View.VISIBLE
        copiesQuantity.visibility = View.VISIBLE
    }
    
    override fun adjustCopiesMultiplier(value: Int, increased: Boolean) {
        // For example, a value of 3 shows "x3". The increased flag picks the plus or minus event
        // name, and the value is logged as a string.
        copiesQuantity.text = String.format("x%d", value)
        if (increased)
            tracker?.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.CART, "tap_add_copies_plus_button", "$value", null)
        else
            tracker?.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.CART, "tap_add_copies_minus_button", "$value", null)
    }

    /**
     * Stores the callback that updateActivity later invokes.
     */
    override fun setOrderChangingEventListener(listener: (Boolean, Boolean) -> Unit) {
        orderChangingEventOccurredListener = listener
    }  

    override fun setOrderInformation(order: V2Order?, printServiceShippingMethod: IShippingOption?) {
        launch(Dispatchers.Main) {
            // Passes the number of available shipping methods, or 0 when that list is null.
            listPresenter.setPrintServiceShippingMethod(printServiceShippingMethod, ShippingOptionInfoState.availableShippingMethods?.size ?:0)
            listPresenter.setOrderValue(order)
            (lineItemRecyclerView.adapter as? LineItemAdapter)?.setLineItemValues()
            lineItemRecyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Recomputes row values without changing the order, for example on resume.
     */
    override fun notifyLineItemsChange() {
        launch(Dispatchers.Main) {
            (lineItemRecyclerView.adapter as? LineItemAdapter)?.setLineItemValues()
            lineItemRecyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Ignores both parameters and reloads the order and selected shipping method from the shared
     * state objects.
     */
    override fun updateViews(showErrors: Boolean, viewToRequestFocus: Int) {
        launch(Dispatchers.Main) {
            setOrderInformation(OrderInfoState.order, ShippingOptionInfoState.selectedShippingMethod)
        }
    }

    override fun showAllergenInfo(allergenUrl: String) {
        allergenInfoTextView.visibility = View.VISIBLE
        // Inserts the URL into the formatted HTML string. LinkMovementMethod then makes the
        // resulting link tappable.
        allergenInfoTextView.text =
            Html.fromHtml(getString(R.string.print_yum_allergen_link, allergenUrl))
        allergenInfoTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun hideAllergenInfo() {
        allergenInfoTextView.visibility = View.GONE
    }

    override fun vibrate() {
        // requireContext throws when the fragment is not attached, so a tap that arrives after
        // detaching is dropped.
        if (!isAdded) return
        VibrationService.vibrateIfRequired(requireContext(), "2")
    }

    override fun updateActivity() {
        // Reports a change with both flags false; does nothing if no listener has been set.
        orderChangingEventOccurredListener?.invoke(false, false)
    }
}
