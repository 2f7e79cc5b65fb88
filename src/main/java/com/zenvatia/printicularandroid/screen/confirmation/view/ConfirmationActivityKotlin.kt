/*
 * Shows the result screen after an order is placed. When the app state and the shared order with
 * its print service are present, onCreate logs photo counts per source and clears the retained
 * order. It then stores the placed order's id and time, and builds the presenter and views. The
 * presenter fills in the order number and pickup text through this class's view callbacks; it is
 * subscribed in onCreate and onResume and unsubscribed in onPause. The button and the back key
 * share one path: an optional rating dialog, then a reset of the order and a relaunch of the first
 * screen in a cleared task.
 */
package com.zenvatia.printicularandroid.screen.confirmation.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.galvaren.core.models.SourceTypeEnum
import com.galvaren.materialapprater.MaterialAppRater
import com.galvaren.printicularsdk.model.jsonapi.base.IOrder
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.databinding.ActivityConfirmationBinding
import com.zenvatia.printicularandroid.model.ContentRepository
import com.zenvatia.printicularandroid.model.conditiondata.Confirmation
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.ProductFirstOrderItem
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.confirmation.ConfirmationContract
import com.zenvatia.printicularandroid.screen.confirmation.presenter.ConfirmationPresenter
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.service.ordersaver.OrderRetainerWorker
import com.zenvatia.printicularandroid.ui.ButtonInflater
import com.zenvatia.printicularandroid.util.GeneralUtils

/**
 * Confirmation page that shows the ordering number.
 */
class ConfirmationActivityKotlin : DynamicLinkActivityKotlin(), ConfirmationContract.View, View.OnClickListener {
    /**
     * Assigned only in initView, which also sets every lateinit view below from it, so initView
     * must run before any of them is touched.
     */
    private lateinit var binding: ActivityConfirmationBinding // binding the layout
    private lateinit var presenter: ConfirmationContract.Presenter // the presenter
    private lateinit var toolbar: Toolbar
    private lateinit var textViewThankYou: TextView
    private lateinit var textViewEmailMessage: TextView
    private lateinit var textViewPickUp: TextView
    private lateinit var textViewOrderNumber: TextView
    private lateinit var buttonOrderMore: Button
    private lateinit var  textViewHappyPrinting: TextView
    private lateinit var icon : ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without both the shared order and its print service, the else branch restarts the app
        // rather than showing a confirmation.
        if(isAppReady() && sPrinticularOrder != null && sPrinticularOrder.printService != null){
            // Photo-first items add their original photo; product-first items add every photo of
            // their first line item. For example, two photo-first items plus one product-first
            // item with 3 photos in its first line item give 5 photos.
            val photos: MutableList<Photo> = mutableListOf()
            sPrinticularOrder.v2OrderItems.forEach{ orderItem ->
                when(orderItem){
                    is PhotoFirstOrderItem -> photos.add(orderItem.originalPhoto)
                    is ProductFirstOrderItem -> photos.addAll(orderItem.lineItems.first().photos)
                }
            }
            // One analytics event per source with its photo count; for example, 3 GOOGLE photos
            // and 2 API_PHOTO photos log "google_photos" with 3 and "wall_art" with 2, and other
            // sources use the lowercased enum name.
            val photosSource = photos.groupBy { it.sourceTypeEnum }
            photosSource.forEach { (source, photos) ->
                val photoCount = photos.size
                val sourceName = when(source){
                    SourceTypeEnum.GOOGLE -> "google_photos"
                    SourceTypeEnum.API_PHOTO -> "wall_art"
                    else -> source.name.lowercase()
                }
                tracker.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO,
                    "photo_source", sourceName, photoCount)
            }

            // clear the cache data once an order has been placed
            clearCachedOrder()

            // Retrieve the thankyou order
            val order =
                intent.getSerializableExtra(KEY_ORDER) as IOrder? ?: intent.getSerializableExtra(
                    KEY_ORDER_V2
                ) as IOrder?

            // Save the last placed order
            getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE).edit()?.let {
                // The id is stored as null when neither extra held an order; apply writes in the
                // background and does not report failure.
                it.putString("LastPlacedOrderId", order?.id)
                it.putLong("LastPlacedOrderTimeStamp", System.currentTimeMillis())
                it.apply()
            }

            // The presenter is always assigned; when neither extra holds an order with an id, it
            // receives a null id.
            initPresenter(order?.id)
            // initView must come before the presenter calls below, because those call back into
            // setters that use the views it assigns.
            initView()
            setThankYouText()
            presenter.subscribe(this)
            // The presenter decides whether to show or hide the order number and pickup text by
            // calling back into the view methods of this class.
            presenter.setOrderNumber()
            presenter.setPickUp()
            buttonOrderMore.setOnClickListener(this)
            setButtonDoneColor()


            // Read from the application's order; when there is no confirmation content,
            // setFragment(null) removes any content fragment and shows the closing text.
            val content = PrinticularApplication.getPrinticularOrder().confirmationContent
            content?.let { setFragment(presenter.getConfirmationContent(it)) } ?: setFragment(null)
        } else {
            // The app state is missing, so restart from the first screen
            restartApp()
            finish()
        }


    }

    override fun onResume() {
        super.onResume()
        // Re-attaches this view each time the screen returns to the foreground, paired with
        // unsubscribe in onPause.
        presenter.subscribe(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    override fun initPresenter(orderId: String?) {
        // The order id may be null here when neither intent extra held an order.
        presenter = ConfirmationPresenter(sPrinticularOrder, orderId = orderId)
    }

    override fun initView() {
        binding = ActivityConfirmationBinding.inflate(layoutInflater)
        toolbar = binding.layoutToolbar.toolbar
        textViewThankYou = binding.tvThankYou
        textViewEmailMessage = binding.tvEmailMsg
        textViewPickUp = binding.tvPickUp
        textViewOrderNumber = binding.tvOrderNumber
        buttonOrderMore = binding.btnOrderMore
        textViewHappyPrinting = binding.tvHappyPrinting
        icon = binding.ivIcon


        // The content view is set only after every view field is read from the binding.
        setContentView(binding.root)

        setSupportActionBar(toolbar)
        // No up arrow is shown, so leaving the screen goes through onBackPressed or the button.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    // clear the data in cache when the order has been placed
    override fun clearCachedOrder() {
        OrderRetainerWorker.orderRetainerClear(applicationContext)
    }

    /**
     * The application's order is reset before navigating, so the first screen starts with an empty
     * order.
     */
    override fun startNewOrder() {
        (application as PrinticularApplication).resetOrder()
        goToHomeActivity()
    }

    override fun goToHomeActivity() {
        // CLEAR_TASK with NEW_TASK empties the back stack, so this screen and the checkout flow
        // cannot be returned to.
        launchFirstScreen(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    override fun setButtonDoneColor() {
        // Nothing is styled when the shared order is null. The background colour is always set
        // from the button settings, while the text colour and the two analytics events apply only
        // to pickup fulfillment.
        sPrinticularOrder?.let { order ->
            val isPickup = order.printService?.fulfillmentType == FulfillmentType.PICKUP
            val buttonSetting =
                ButtonInflater.getButtonSettings(this, order, !isPickup)
            ButtonInflater.setBackground(buttonOrderMore, ContextCompat.getColor(this, buttonSetting.colorRes))
            if (isPickup) {
                buttonOrderMore.setTextColor(ContextCompat.getColor(this, buttonSetting.textColorRes))
                tracker.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO, "display_pickup_button_text", getString(buttonSetting.stringRes), null)
                tracker.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO, "display_pickup_button_logo", buttonSetting.nameOfLogo, null)
            }
        }
    }

    override fun setFragment(confirmationContent: Confirmation?) {
        // Show only content if it meets the conditions
        if (!(confirmationContent?.doesMeetAllConditions(sPrinticularOrder) ?: false)) {
            // Get the fragment manager and the fragment
            val manager: FragmentManager = supportFragmentManager
            val fragment: Fragment? = manager.findFragmentById(R.id.fragment_content)
            val transaction: FragmentTransaction = manager.beginTransaction()

            // Remove any fragment that might be in this layout
            fragment?.let { transaction.remove(it) }

            transaction.commit()

            // The closing text is shown only when no confirmation content is displayed.
            textViewHappyPrinting.visibility = View.VISIBLE
        }
    }

    override fun setThankYouText() {
        // The app name fills the placeholder in the thank-you string.
        textViewThankYou.text = java.lang.String.format(getString(R.string.thank_you_for_using), getString(R.string.app_name))
    }

    override fun setOrderNumberText(id: String?) {
        textViewOrderNumber.text = java.lang.String.format(getString(R.string.order_number), id)
    }

    override fun hideOrderNumber() {
        textViewOrderNumber.visibility = View.GONE
    }

    /**
     * This and the next two methods only format strings for the presenter; they do not touch the
     * views.
     */
    override fun getPickUpString(address: String): String =
        java.lang.String.format(getString(R.string.pickup_at), address)

    override fun getPickUpEtaString(store: IStore, address: String): String =
        java.lang.String.format(getString(R.string.pickup_at_eta), GeneralUtils.pickupParse(this, store), address)

    override fun getKioskLocationString(address: String): String =
        java.lang.String.format(getString(R.string.kiosk_location), address)

    override fun setEmailMessage(name: String) {
        textViewEmailMessage.text = java.lang.String.format(getString(R.string.email_msg_kiosk), name)
    }

    override fun setPickUpMessage(text: String?) {
        textViewPickUp.text = text
    }

    override fun showPickUpText() {
        textViewPickUp.visibility = View.VISIBLE
    }

    override fun hidePickUpText() {
        textViewPickUp.visibility = View.GONE
    }

    override fun getConfirmation(content: Content): Confirmation? =
        ContentRepository().getConfirmationContent(this, content)

    override fun getAnalyticsName(): String = "ConfirmationScreen"

    override fun onClick(view: View?) {

        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.NAVIGATION,
            "tap_order_more_prints_button",
            null,
            null
        )

        // The negative and cancel callbacks start a new order. When show returns false, a new
        // order starts at once.
        if (!MaterialAppRater.context(this)
                .showAgainWhenAppVersionNameChanged(true)
                .setOnNegative { _, _ -> startNewOrder() }
                .setOnCancel { startNewOrder() }
                .show()
        ) {
            startNewOrder()
        }
    }

    override fun onBackPressed() {
        // Back takes the same path as the order-more button; the null view is never read by
        // onClick.
        onClick(null)
    }

    companion object {
        /*****************************************************************************************
         * Constants
         *****************************************************************************************/

        // Keys
        const val KEY_ORDER = "KEY_ORDER"
        /**
         * onCreate reads KEY_ORDER first and falls back to this key when that extra is null.
         */
        const val KEY_ORDER_V2 = "KEY_ORDER_V2"
    }
}
