/*
 * Wires the place-order screen's views to fields on PlaceOrderActivity and routes their events
 * back to that activity, using ButterKnife's Unbinder pattern. The constructor looks up every view
 * by resource id under one root view, casts it, and stores it on the activity. For the text
 * fields, the coupon button, the place-order container and the remove-card image, it also attaches
 * listeners that call the matching activity method. References to those listener-bearing views are
 * kept here so that unbind can detach their listeners. unbind then nulls every activity field and
 * every held view, and it may run only once per binding.
 */
package com.zenvatia.printicularandroid.screen.placeorder;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.galvaren.printicular.R;
import com.stripe.android.view.CardInputWidget;
import com.zenvatia.printicularandroid.ui.EditTextBackEvent;

/**
 * Holds one activity between construction and unbind; the only state shared with the activity is
 * the set of fields written into it and the listeners that call back into it.
 */
public class PlaceOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and uses that null to detect a
   * second call.
   */
  private PlaceOrderActivity target;

  /**
   * This field and the view fields below keep each view that received a listener, so unbind can
   * remove exactly the listeners it added without looking the views up again.
   */
  private View etNameView;

  private View etAddressView;

  private View etAddressLineTwoView;

  private View etAddressZipView;

  private View etAddressCityView;

  private View etAddressStateView;

  private View etAddressCountryView;

  private View etEmailView;

  private View etPhoneView;

  private View etCouponView;

  private View btnAddCouponView;

  private View clPlaceOrderButtonView;

  private View ivRemoveCardView;

  /**
   * Uses the window's decor view as the search root, so every id below must exist somewhere in the
   * activity's inflated content before this runs. In practice, the content view has to be set
   * first.
   */
  public PlaceOrderActivity_ViewBinding(PlaceOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, so the same activity can be bound against a view other than its window.
   * Each lookup searches only under source.
   */
  public PlaceOrderActivity_ViewBinding(final PlaceOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view is of
    // a different class. The description string names the field in that error, so one bad layout
    // id stops the whole binding at that point.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLlMainLayout = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.ll_main_layout, "field 'mLlMainLayout'", LinearLayout.class);
    target.mTilName = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.til_name, "field 'mTilName'", TextInputLayout.class);
    // Fetched untyped first because the same view gets three uses: the typed field, the
    // editor-action listener, and the focus listener. The description lists all three so a missing
    // id reports every dependent member.
    view = Utils.findRequiredView(source, com.zenvatia.printicularandroid.R.id.et_name, "field 'mEtName', method 'saveUserDetails', and method 'onFocusChange'");
    // castView checks the view against EditTextBackEvent and throws if it has a different class.
    // The untyped reference stays in view for the listener calls below.
    target.mEtName = Utils.castView(view, com.zenvatia.printicularandroid.R.id.et_name, "field 'mEtName'", EditTextBackEvent.class);
    // Kept so unbind can clear both listeners on this exact view.
    this.etNameView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the text view and action id reach the activity; the KeyEvent is dropped. Whatever
        // boolean saveUserDetails returns goes straight back to TextView, where true marks the
        // editor action as handled.
        return target.saveUserDetails(p0, p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Forwards both the view and its new focus state. Because every address and contact field
        // shares this one activity method, the method must tell the fields apart by the view it
        // receives.
        target.onFocusChange(p0, p1);
      }
    });
    // The street-address field repeats the name field's pattern: a layout field, a typed
    // EditTextBackEvent field, an editor listener to saveUserDetails and a focus listener to
    // onFocusChange.
    target.mTilAddress = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.til_address, "field 'mTilAddress'", TextInputLayout.class);
    view = Utils.findRequiredView(source, com.zenvatia.printicularandroid.R.id.et_address, "field 'mEtAddress', method 'saveUserDetails', and method 'onFocusChange'");
    target.mEtAddress = Utils.castView(view, com.zenvatia.printicularandroid.R.id.et_address, "field 'mEtAddress'", EditTextBackEvent.class);
    this.etAddressView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.saveUserDetails(p0, p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // The second address line follows the same three-part wiring, so a change to the shared
    // activity handlers affects it as well.
    target.mTilAddressLineTwo = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.til_address_line_two, "field 'mTilAddressLineTwo'", TextInputLayout.class);
    view = Utils.findRequiredView(source, com.zenvatia.printicularandroid.R.id.et_address_line_two, "field 'mEtAddressLineTwo', method 'saveUserDetails', and method 'onFocusChange'");
    target.mEtAddressLineTwo = Utils.castView(view, com.zenvatia.printicularandroid.R.id.et_address_line_two, "field 'mEtAddressLineTwo'", EditTextBackEvent.class);
    this.etAddressLineTwoView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.saveUserDetails(p0, p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // Zip field, wired like the other address fields. Its view is stored in etAddressZipView for
    // unbind.
    target.mTilAddressZip = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.til_address_zip, "field 'mTilAddressZip'", TextInputLayout.class);
    view = Utils.findRequiredView(source, com.zenvatia.printicularandroid.R.id.et_address_zip, "field 'mEtAddressZip', method 'saveUserDetails', and method 'onFocusChange'");
    target.mEtAddressZip = Utils.castView(view, com.zenvatia.printicularandroid.R.id.et_address_zip, "field 'mEtAddressZip'", EditTextBackEvent.class);
    this.etAddressZipView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.saveUserDetails(p0, p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // City field, wired like the other address fields.
    target.mTilAddressCity = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.til_address_city, "field 'mTilAddressCity'", TextInputLayout.class);
    view = Utils.findRequiredView(source, com.zenvatia.printicularandroid.R.id.et_address_city, "field 'mEtAddressCity', method 'saveUserDetails', and method 'onFocusChange'");
    target.mEtAddressCity = Utils.castView(view, com.zenvatia.printicularandroid.R.id.et_address_city, "field 'mEtAddressCity'", EditTextBackEvent.class);
    this.etAddressCityView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.saveUserDetails(p0, p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // State field, wired like the other address fields.
    target.mTilAddressState = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.til_address_state, "field 'mTilAddressState'", TextInputLayout.class);
    view = Utils.findRequiredView(source, com.zenvatia.printicularandroid.R.id.et_address_state, "field 'mEtAddressState', method 'saveUserDetails', and method 'onFocusChange'");
    target.mEtAddressState = Utils.castView(view, com.zenvatia.printicularandroid.R.id.et_address_state, "field 'mEtAddressState'", EditTextBackEvent.class);
    this.etAddressStateView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.saveUserDetails(p0, p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    target.mTilAddressCountry = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.til_address_country, "field 'mTilAddressCountry'", TextInputLayout.class);
    // Unlike the other address fields, the country field gets only the editor-action listener and
    // no focus listener. unbind mirrors this by clearing just the editor listener on it.
    view = Utils.findRequiredView(source, com.zenvatia.printicularandroid.R.id.et_address_country, "field 'mEtAddressCountry' and method 'saveUserDetails'");
    target.mEtAddressCountry = Utils.castView(view, com.zenvatia.printicularandroid.R.id.et_address_country, "field 'mEtAddressCountry'", EditTextBackEvent.class);
    // Retained only for clearing its editor listener in unbind.
    this.etAddressCountryView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.saveUserDetails(p0, p1);
      }
    });
    // Email field, wired with both listeners like the address fields above.
    target.mTilEmail = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.til_email, "field 'mTilEmail'", TextInputLayout.class);
    view = Utils.findRequiredView(source, com.zenvatia.printicularandroid.R.id.et_email, "field 'mEtEmail', method 'saveUserDetails', and method 'onFocusChange'");
    target.mEtEmail = Utils.castView(view, com.zenvatia.printicularandroid.R.id.et_email, "field 'mEtEmail'", EditTextBackEvent.class);
    this.etEmailView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.saveUserDetails(p0, p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // Phone field, wired with both listeners like the address fields above.
    target.mTilPhone = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.til_phone, "field 'mTilPhone'", TextInputLayout.class);
    view = Utils.findRequiredView(source, com.zenvatia.printicularandroid.R.id.et_phone, "field 'mEtPhone', method 'saveUserDetails', and method 'onFocusChange'");
    target.mEtPhone = Utils.castView(view, com.zenvatia.printicularandroid.R.id.et_phone, "field 'mEtPhone'", EditTextBackEvent.class);
    this.etPhoneView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.saveUserDetails(p0, p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // From here the SMS frame and switch, and the coupon container, are plain lookups with no
    // listeners, so unbind only nulls their fields.
    target.mFlReceiveSms = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.fl_receive_sms, "field 'mFlReceiveSms'", FrameLayout.class);
    target.mSwitchReceiveSms = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.switch_receive_sms, "field 'mSwitchReceiveSms'", Switch.class);
    target.mFlCoupon = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.fl_coupon, "field 'mFlCoupon'", FrameLayout.class);
    target.mTilCoupon = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.til_coupon, "field 'mTilCoupon'", TextInputLayout.class);
    // The coupon field routes its editor action to checkCoupon instead of saveUserDetails, and it
    // gets no focus listener.
    view = Utils.findRequiredView(source, com.zenvatia.printicularandroid.R.id.et_coupon, "field 'mEtCoupon' and method 'checkCoupon'");
    target.mEtCoupon = Utils.castView(view, com.zenvatia.printicularandroid.R.id.et_coupon, "field 'mEtCoupon'", EditTextBackEvent.class);
    this.etCouponView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // checkCoupon takes no arguments, so any editor action on the coupon field triggers it,
        // whatever the action id. Its boolean result tells TextView whether the action was
        // consumed.
        return target.checkCoupon();
      }
    });
    // The store, delivery, loading and no-store blocks are bound only as fields. The activity
    // decides which to show, and this class attaches no behaviour to them.
    target.mClStore = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.cl_store, "field 'mClStore'", ConstraintLayout.class);
    target.mLlDelivery = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.ll_delivery, "field 'mLlDelivery'", LinearLayout.class);
    target.mProgressBarStore = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.progress_bar_store, "field 'mProgressBarStore'", ProgressBar.class);
    target.mTvStoreName = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.tv_store_name, "field 'mTvStoreName'", TextView.class);
    target.mIvFlag = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.iv_flag, "field 'mIvFlag'", ImageView.class);
    target.mTvFlag = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.tv_flag, "field 'mTvFlag'", TextView.class);
    target.mIvEdit = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    target.mTvEdit = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvCityStateNPost = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.tv_city_state_n_post, "field 'mTvCityStateNPost'", TextView.class);
    target.mTvPickupInfo = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.tv_pickup_info, "field 'mTvPickupInfo'", TextView.class);
    target.mLlStoreLoading = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.ll_store_loading, "field 'mLlStoreLoading'", LinearLayout.class);
    target.mLlNoStore = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.ll_no_store, "field 'mLlNoStore'", LinearLayout.class);
    // The field name and the id differ here (rv_order_item). The field receives whatever
    // RecyclerView carries that id.
    target.mRvLineItem = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.rv_order_item, "field 'mRvLineItem'", RecyclerView.class);
    target.mScrollViewMain = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.scroll_view_main, "field 'mScrollViewMain'", ScrollView.class);
    // The coupon button is looked up untyped so the same view can be cast to Button and also given
    // a click listener.
    view = Utils.findRequiredView(source, com.zenvatia.printicularandroid.R.id.btn_add_coupon, "field 'mBtnCoupon' and method 'validateAndDisplayCouponInput'");
    target.mBtnCoupon = Utils.castView(view, com.zenvatia.printicularandroid.R.id.btn_add_coupon, "field 'mBtnCoupon'", Button.class);
    this.btnAddCouponView = view;
    // DebouncingOnClickListener from ButterKnife drops clicks that arrive while an earlier one is
    // still being handled. Rapid taps therefore cause one call to validateAndDisplayCouponInput
    // instead of several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateAndDisplayCouponInput();
      }
    });
    // The card widget and the terms checkbox are only read from the activity; no listener is
    // attached here.
    target.mCreditCardForm = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.card_input_widget, "field 'mCreditCardForm'", CardInputWidget.class);
    target.mCbTnc = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.cb_tnc, "field 'mCbTnc'", CheckBox.class);
    // The place-order control is a ConstraintLayout, not a Button. The click listener is set on
    // the container, so taps on its child text, logo and chevron views also reach it, unless those
    // children handle clicks themselves.
    view = Utils.findRequiredView(source, com.zenvatia.printicularandroid.R.id.cl_place_order_button, "field 'mClPlaceOrderButton' and method 'validateAndPlaceOrder'");
    target.mClPlaceOrderButton = Utils.castView(view, com.zenvatia.printicularandroid.R.id.cl_place_order_button, "field 'mClPlaceOrderButton'", ConstraintLayout.class);
    this.clPlaceOrderButtonView = view;
    // Debounced like the coupon button, which keeps a quick double tap from calling
    // validateAndPlaceOrder twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateAndPlaceOrder();
      }
    });
    // These two lookups resolve their ids through the imported R class, as the toolbar did. The
    // chevron and store-name views inside the same button use the fully qualified R.
    target.mTvPlaceOrderText = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_text, "field 'mTvPlaceOrderText'", TextView.class);
    target.mIvPlaceOrderLogo = Utils.findRequiredViewAsType(source, R.id.iv_pick_up_logo, "field 'mIvPlaceOrderLogo'", ImageView.class);
    target.mIvBtnChevron = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.iv_pick_up_chevron, "field 'mIvBtnChevron'", ImageView.class);
    target.tvStoreNameInBtn = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.tv_store_name_in_btn, "field 'tvStoreNameInBtn'", TextView.class);
    // The card entry area, remember-card switch and masked-card row are bound as fields only;
    // switching between entry and saved-card display is left to the activity.
    target.mLlCreditCardInput = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.ll_credit_card_input, "field 'mLlCreditCardInput'", LinearLayout.class);
    target.mSwitchRememberCard = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.switch_remember_card, "field 'mSwitchRememberCard'", Switch.class);
    target.mLlMaskedCard = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.ll_masked_card, "field 'mLlMaskedCard'", LinearLayout.class);
    target.mTvMaskedCardNumber = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.tv_masked_card_number, "field 'mTvMaskedCardNumber'", TextView.class);
    // The remove-card image is the only ImageView given a click handler; it is cast to ImageView
    // after the untyped lookup.
    view = Utils.findRequiredView(source, com.zenvatia.printicularandroid.R.id.iv_remove_card, "field 'mIvRemoveCard' and method 'removeSavedCard'");
    target.mIvRemoveCard = Utils.castView(view, com.zenvatia.printicularandroid.R.id.iv_remove_card, "field 'mIvRemoveCard'", ImageView.class);
    this.ivRemoveCardView = view;
    // Debounced, so repeated taps on the remove icon lead to a single removeSavedCard call per
    // handled click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeSavedCard();
      }
    });
    // The payment-option, Google Pay and add-copies views, including the plus and minus
    // ImageButtons, get no listeners here. Any click handling for them has to be set up by the
    // activity after binding.
    target.mLlPaymentOptionContainer = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.ll_payment_option_container, "field 'mLlPaymentOptionContainer'", LinearLayout.class);
    target.mLlPaymentOption = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.ll_payment_option, "field 'mLlPaymentOption'", LinearLayout.class);
    target.mBtnPaymentOptionContent = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.btn_payment_option_content, "field 'mBtnPaymentOptionContent'", Button.class);
    target.mRlPayWithGoogleButton = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.pwg_button, "field 'mRlPayWithGoogleButton'", RelativeLayout.class);
    target.mClAddMoreCopies = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.add_more_copies, "field 'mClAddMoreCopies'", ConstraintLayout.class);
    target.mIbAddCopies = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.image_button_add_copies, "field 'mIbAddCopies'", ImageButton.class);
    target.mIbSubtractCopies = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.image_button_subtract_copies, "field 'mIbSubtractCopies'", ImageButton.class);
    target.mTvAddMoreCopiesQuantity = Utils.findRequiredViewAsType(source, com.zenvatia.printicularandroid.R.id.text_view_add_more_copies_quantity, "field 'mTvAddMoreCopiesQuantity'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the activity fields can be cleared through it after the shared
    // reference is released.
    PlaceOrderActivity target = this.target;
    // The null check makes a second unbind fail fast with this message, before it can reach the
    // listener-clearing casts below on views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step throws, this binding no longer refers to the
    // activity.
    this.target = null;

    // Every field the constructor assigned is reset to null, in the same order, so the activity
    // holds no view references after unbind; code that touches these fields afterward sees null.
    target.mToolbar = null;
    target.mLlMainLayout = null;
    target.mTilName = null;
    target.mEtName = null;
    target.mTilAddress = null;
    target.mEtAddress = null;
    target.mTilAddressLineTwo = null;
    target.mEtAddressLineTwo = null;
    target.mTilAddressZip = null;
    target.mEtAddressZip = null;
    target.mTilAddressCity = null;
    target.mEtAddressCity = null;
    target.mTilAddressState = null;
    target.mEtAddressState = null;
    target.mTilAddressCountry = null;
    target.mEtAddressCountry = null;
    target.mTilEmail = null;
    target.mEtEmail = null;
    target.mTilPhone = null;
    target.mEtPhone = null;
    target.mFlReceiveSms = null;
    target.mSwitchReceiveSms = null;
    target.mFlCoupon = null;
    target.mTilCoupon = null;
    target.mEtCoupon = null;
    target.mClStore = null;
    target.mLlDelivery = null;
    target.mProgressBarStore = null;
    target.mTvStoreName = null;
    target.mIvFlag = null;
    target.mTvFlag = null;
    target.mIvEdit = null;
    target.mTvEdit = null;
    target.mTvAddress = null;
    target.mTvCityStateNPost = null;
    target.mTvPickupInfo = null;
    target.mLlStoreLoading = null;
    target.mLlNoStore = null;
    target.mRvLineItem = null;
    target.mScrollViewMain = null;
    target.mBtnCoupon = null;
    target.mCreditCardForm = null;
    target.mCbTnc = null;
    target.mClPlaceOrderButton = null;
    target.mTvPlaceOrderText = null;
    target.mIvPlaceOrderLogo = null;
    target.mIvBtnChevron = null;
    target.tvStoreNameInBtn = null;
    target.mLlCreditCardInput = null;
    target.mSwitchRememberCard = null;
    target.mLlMaskedCard = null;
    target.mTvMaskedCardNumber = null;
    target.mIvRemoveCard = null;
    target.mLlPaymentOptionContainer = null;
    target.mLlPaymentOption = null;
    target.mBtnPaymentOptionContent = null;
    target.mRlPayWithGoogleButton = null;
    target.mClAddMoreCopies = null;
    target.mIbAddCopies = null;
    target.mIbSubtractCopies = null;
    target.mTvAddMoreCopiesQuantity = null;

    ((TextView) this.etNameView).setOnEditorActionListener(null);
    // Each held view has its listeners removed before its reference is dropped, so a view that
    // outlives the activity can no longer call back into it.
    this.etNameView.setOnFocusChangeListener(null);
    this.etNameView = null;
    ((TextView) this.etAddressView).setOnEditorActionListener(null);
    this.etAddressView.setOnFocusChangeListener(null);
    this.etAddressView = null;
    ((TextView) this.etAddressLineTwoView).setOnEditorActionListener(null);
    this.etAddressLineTwoView.setOnFocusChangeListener(null);
    this.etAddressLineTwoView = null;
    ((TextView) this.etAddressZipView).setOnEditorActionListener(null);
    this.etAddressZipView.setOnFocusChangeListener(null);
    this.etAddressZipView = null;
    ((TextView) this.etAddressCityView).setOnEditorActionListener(null);
    this.etAddressCityView.setOnFocusChangeListener(null);
    this.etAddressCityView = null;
    ((TextView) this.etAddressStateView).setOnEditorActionListener(null);
    this.etAddressStateView.setOnFocusChangeListener(null);
    this.etAddressStateView = null;
    ((TextView) this.etAddressCountryView).setOnEditorActionListener(null);
    // Only the editor listener was set on the country field, so only that one is cleared before
    // the reference is released.
    this.etAddressCountryView = null;
    ((TextView) this.etEmailView).setOnEditorActionListener(null);
    this.etEmailView.setOnFocusChangeListener(null);
    this.etEmailView = null;
    ((TextView) this.etPhoneView).setOnEditorActionListener(null);
    this.etPhoneView.setOnFocusChangeListener(null);
    this.etPhoneView = null;
    ((TextView) this.etCouponView).setOnEditorActionListener(null);
    // The coupon field had only an editor listener, so only that listener is cleared here,
    // matching the constructor.
    this.etCouponView = null;
    // The three click targets each had one debounced click listener. Setting it to null detaches
    // the anonymous class that captured the activity.
    this.btnAddCouponView.setOnClickListener(null);
    this.btnAddCouponView = null;
    this.clPlaceOrderButtonView.setOnClickListener(null);
    this.clPlaceOrderButtonView = null;
    // The last held view is cleared here, which leaves this binding with no references to the
    // activity or its views.
    this.ivRemoveCardView.setOnClickListener(null);
    this.ivRemoveCardView = null;
  }
}
