/*
 * Shows the confirmation screen after an order is placed. onCreate checks that the app is ready
 * and that the static order has a print service, and restarts the app otherwise. It then clears
 * the retained order, records the placed order's id and time in shared preferences, and fills in
 * the thank-you, order-number and pickup or kiosk texts. It also colours the button and decides
 * whether the confirmation content fragment stays on screen. Both the button and the back key go
 * through the app-rating dialog, then reset the order and start a fresh task at AddPhotosActivity.
 */
package com.zenvatia.printicularandroid.screen.confirmation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvaren.materialapprater.MaterialAppRater;
import com.galvaren.printicularsdk.model.jsonapi.V2Order;
import com.galvaren.printicularsdk.model.jsonapi.base.IStore;
import com.galvaren.printicularsdk.model.jsonapi.content.Content;
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType;
import com.zenvatia.printicularandroid.PrinticularApplication;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface;
import com.zenvatia.printicularandroid.databinding.ActivityConfirmationBinding;
import com.zenvatia.printicularandroid.model.ContentRepository;
import com.zenvatia.printicularandroid.model.conditiondata.Confirmation;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin;
import com.zenvatia.printicularandroid.service.ordersaver.OrderRetainerWorker;
import com.zenvatia.printicularandroid.settings.ButtonSettings;
import com.zenvatia.printicularandroid.ui.ButtonInflater;
import com.zenvatia.printicularandroid.util.AddressUtils;
import com.zenvatia.printicularandroid.util.GeneralUtils;

/**
 * The sPrinticularOrder read throughout is a static inherited from the base activity, not a field
 * of this class, so it holds whatever order the rest of the app built up.
 */
public class ConfirmationActivity extends DynamicLinkActivityKotlin implements View.OnClickListener {

    /**
     * Intent extra key whose value is read back with getSerializableExtra and cast to V2Order in
     * onCreate.
     */
    public static final String KEY_ORDER = "KEY_ORDER";

    // declare UI properties
    Toolbar mToolbar;
    TextView mTvThankYou;
    TextView mTvPickUp;
    TextView mTvEmailMsg;
    TextView mTvOrderNumber;
    Button mBtnOrderMore;
    ImageView icon;
    TextView happyPrinting;
    ActivityConfirmationBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Check the app is ready and the static order is valid
        if (!isAppReady() || ConfirmationActivity.sPrinticularOrder == null || ConfirmationActivity.sPrinticularOrder.getPrintService() == null) {
            // Returning right after restarting and finishing keeps every later step from touching
            // a missing order or print service.
            restartApp();
            finish();
            return;
        }

        // init ui
        bindViews();

        // The binding is only created inside bindViews, so bindViews has to run before the root
        // view can be set.
        setContentView(binding.getRoot());
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // now that order is placed, clear the cached order
        clearCachedOrder();

        // get order from intent
        V2Order order = (V2Order) getIntent().getSerializableExtra(KEY_ORDER);

        // Save order id and timestamp in sharedpreference
        SharedPreferences.Editor editor = getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE).edit();
        // Stored in the private "userdetails" preferences file, and apply() writes it
        // asynchronously; the timestamp is wall-clock milliseconds taken when this screen is
        // created.
        editor.putString("LastPlacedOrderId", order.getId());
        editor.putLong("LastPlacedOrderTimeStamp", System.currentTimeMillis());
        editor.apply();


        // setup UI
        String thankYouText = String.format(getString(R.string.thank_you_for_using), getString(R.string.app_name));
        // The string resource takes one format argument, which is filled with the app name.
        mTvThankYou.setText(thankYouText);

        // load with order number
        if (sPrinticularOrder != null && sPrinticularOrder.getPrintService() != null && sPrinticularOrder.getPrintService().getMetaData() != null && sPrinticularOrder.getPrintService().getMetaData().shouldDisplayAutopilotOrderId() != null && sPrinticularOrder.getPrintService().getMetaData().shouldDisplayAutopilotOrderId() && order != null) {
            // The number is shown only when the print service metadata flag is non-null and true;
            // a null or false flag hides the view with GONE, which also frees its layout space.
            String orderNumberText = String.format(getString(R.string.order_number), order.getId());
            mTvOrderNumber.setText(orderNumberText);
        } else {
            mTvOrderNumber.setVisibility(View.GONE);
        }

        // show pickup info
        IStore store = sPrinticularOrder != null && sPrinticularOrder.getPrintService() != null ? sPrinticularOrder.getStore() : null;
        if (store != null) {
            String pickUpAddress = store.getName() + "\n" + store.getLine1() + "\n";
            final String storeAddressCSP = AddressUtils.INSTANCE.getStoreCityStatePostCodeString(store);
            if (!TextUtils.isEmpty(storeAddressCSP)) {
                pickUpAddress += storeAddressCSP;
            }
            String stringPickUpMsg = "";
            // For PICKUP, a non-empty estimated time selects the pickup_at_eta text with the
            // parsed time; otherwise the plain pickup_at text is used. KIOSK also rewrites the
            // email message with the store name. Any other type leaves the message empty, so
            // mTvPickUp keeps its layout visibility.
            if (sPrinticularOrder.getPrintService().getFulfillmentType() == FulfillmentType.PICKUP) {

                final String eta = store.getEstimatedPickupTime();
                if (eta != null && !eta.isEmpty()) {
                    stringPickUpMsg =
                            String.format(getString(R.string.pickup_at_eta),
                                    GeneralUtils.INSTANCE.pickupParse(this, store),
                                    pickUpAddress
                            );
                } else {
                    stringPickUpMsg = String.format(getString(R.string.pickup_at),
                            pickUpAddress
                    );
                }
            } else if (sPrinticularOrder.getPrintService().getFulfillmentType() == FulfillmentType.KIOSK) {
                mTvEmailMsg.setText(String.format(getString(R.string.email_msg_kiosk), store.getName()));
                stringPickUpMsg = String.format(getString(R.string.kiosk_location), pickUpAddress);
            }
            if (!TextUtils.isEmpty(stringPickUpMsg)) {
                mTvPickUp.setText(stringPickUpMsg);
                mTvPickUp.setVisibility(View.VISIBLE);
            }
        } else {
            mTvPickUp.setVisibility(View.GONE);
        }
        mBtnOrderMore.setOnClickListener(this);

        // Runs after the click listener is set and only changes colours, text colour and debug
        // logging, not behaviour.
        setBtnDoneColor();

        //UI processing for confirmationcontent, to not display if not required
        Confirmation selectedConfirmation = null;
        if (sPrinticularOrder != null) {
            if (PrinticularApplication.getPrinticularOrder().getConfirmationContent() != null) {
                // Each content entry is resolved through a new ContentRepository, and the loop
                // does not stop early, so the last entry that meets all conditions wins.
                for (Content checkConfirmation : PrinticularApplication.getPrinticularOrder().getConfirmationContent()) {
                    Confirmation resolvedConfirmation = new ContentRepository().getConfirmationContent(this, checkConfirmation);
                    if (resolvedConfirmation != null && resolvedConfirmation.doesMeetAllConditions(sPrinticularOrder)) {
                        selectedConfirmation = resolvedConfirmation;
                    }
                }
            }
            // With matching content, the layout's content fragment stays and the "happy printing"
            // text is hidden. Otherwise the fragment is removed and that text is shown instead.
            if (selectedConfirmation != null && selectedConfirmation.doesMeetAllConditions(sPrinticularOrder)) {
                happyPrinting.setVisibility(View.GONE);
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_content);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (fragment != null) {
                    fragmentTransaction.remove(fragment);
                }
                // The transaction is committed even when no fragment was found, in which case it
                // is empty.
                fragmentTransaction.commit();
                happyPrinting.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindViews() {
        this.binding = ActivityConfirmationBinding.inflate(getLayoutInflater());
        this.mToolbar = binding.layoutToolbar.toolbar;
        this.mTvThankYou = binding.tvThankYou;
        this.mTvEmailMsg = binding.tvEmailMsg;
        this.mTvPickUp = binding.tvPickUp;
        this.mTvOrderNumber = binding.tvOrderNumber;
        this.mBtnOrderMore = binding.btnOrderMore;
        this.happyPrinting = binding.tvHappyPrinting;
        this.icon = binding.ivIcon;
    }

    /**
     * Changes the confirmation button depending on fulfillment type and the setting
     */
    private void setBtnDoneColor() {

        if (sPrinticularOrder != null &&
                sPrinticularOrder.getPrintService() != null) {

            // isDirect is true only for PICKUP, and the settings lookup is passed the inverse of
            // it.
            boolean isDirect = sPrinticularOrder.getPrintService().getFulfillmentType() == FulfillmentType.PICKUP;

            ButtonSettings buttonSettings = ButtonInflater.INSTANCE.getButtonSettings(this, sPrinticularOrder, !isDirect);

            // The background colour is applied for every fulfillment type, while text colour and
            // logging depend on isDirect below.
            ButtonInflater.INSTANCE.setBackground(mBtnOrderMore, ContextCompat.getColor(ConfirmationActivity.this, buttonSettings.getColorRes()));

            // text color and debug logging only apply to pickup orders
            if (isDirect) {
                mBtnOrderMore.setTextColor(ContextCompat.getColor(ConfirmationActivity.this, buttonSettings.getTextColorRes()));
                // log the button text for debug purposes
                getTracker().logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO, "display_pickup_button_text", getString(buttonSettings.getStringRes()), null, null);
                getTracker().logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO, "display_pickup_button_logo", buttonSettings.getNameOfLogo(), null, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // show() reports whether the rating dialog actually appeared. When it did, only its
        // negative and cancel callbacks start a new order; when it did not, the new order starts
        // at once below.
        boolean isRatingDialogShown = MaterialAppRater
                .context(this)
                .showAgainWhenAppVersionNameChanged(true)
                .setOnNegative((dialog, which) -> startNewOrder())
                .setOnCancel(dialog -> startNewOrder())
                .show();

        if (!isRatingDialogShown) {
            startNewOrder();
        }
    }

    @Override
    public String getAnalyticsName() {
        return "ConfirmationScreen";
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the same rating-dialog path as the button, so it never just pops
        // back to the checkout screens.
        onClick(null);
    }

    /**
     * Clears the cached order
     */
    private void clearCachedOrder() {
        OrderRetainerWorker.Companion.orderRetainerClear(getApplicationContext());
    }

    /**
     * Start new order
     */
    private void startNewOrder() {
        ((PrinticularApplication) getApplication()).resetOrder();
        // The order is reset before navigating so that the next screen begins from the reset
        // order.
        goToAddPhotosActivity();
    }

    private void goToAddPhotosActivity() {
        Intent starter = new Intent(this, AddPhotosActivity.class);
        // Used together with FLAG_ACTIVITY_NEW_TASK.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // NEW_TASK together with CLEAR_TASK clears the current task, so AddPhotosActivity becomes
        // the root and this screen cannot be returned to.
        startActivity(starter);
    }
}
