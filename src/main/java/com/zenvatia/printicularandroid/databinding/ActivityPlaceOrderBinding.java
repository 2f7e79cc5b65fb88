/*
 * Gives typed access to every view of the activity_place_order layout, under a CoordinatorLayout
 * root. Many of the fields are nested bindings for included layouts, not plain views. inflate
 * creates the layout and passes its root to bind, which runs 28 lookups in a fixed order. Each
 * included view is wrapped in its own binding class right after it is found. The first null lookup
 * leaves the labelled block and throws a NullPointerException naming that resource, so a returned
 * binding holds every view.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.EditTextBackEvent;

public final class ActivityPlaceOrderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LayoutAddMoreItemsBinding addMoreCopies;

  /**
   * A ConstraintLayout Barrier. It is a required lookup like the visible views, so the layout must
   * declare it with this ID.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Button btnAddCoupon;

  @NonNull
  public final CheckBox cbTnc;

  /**
   * Two fields, centrePieceSeperator and separator1, use the same LayoutSeparatorBinding class.
   * Each wraps its own included view under a different ID.
   */
  @NonNull
  public final LayoutSeparatorBinding centrePieceSeperator;

  /**
   * A nested binding of type ButtonPickUpBinding, found under the cl_place_order_button ID.
   */
  @NonNull
  public final ButtonPickUpBinding clPlaceOrderButton;

  @NonNull
  public final LayoutStoreBinding clStore;

  /**
   * The coupon, email and phone fields are the app's EditTextBackEvent type. The layout must
   * declare them with that class, because the lookups assign them to EditTextBackEvent variables.
   */
  @NonNull
  public final EditTextBackEvent etCoupon;

  @NonNull
  public final EditTextBackEvent etEmail;

  @NonNull
  public final EditTextBackEvent etPhone;

  @NonNull
  public final FrameLayout flCentralPiece;

  @NonNull
  public final FrameLayout flCentralPieceAddress;

  @NonNull
  public final FrameLayout flCoupon;

  /**
   * Despite the fl prefix, this field is a nested binding of the included receive-SMS layout, not
   * a FrameLayout.
   */
  @NonNull
  public final LayoutReceiveSmsBinding flReceiveSms;

  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final LayoutDeliveryBinding llDelivery;

  @NonNull
  public final LinearLayout llMainLayout;

  @NonNull
  public final LayoutNameInputBinding llNameInput;

  @NonNull
  public final LayoutNoStoreBinding llNoStore;

  /**
   * Nested bindings for the payment, store-loading, no-store and name-input sections. Each is
   * built by its own class's bind on the included view.
   */
  @NonNull
  public final LayoutPlaceorderPaymentBinding llPayment;

  @NonNull
  public final LayoutStoreLoadingBinding llStoreLoading;

  /**
   * A nested binding around the included view found under pwg_button.
   */
  @NonNull
  public final GooglepayButtonBinding pwgButton;

  /**
   * A nested binding built from the view found under rv_order_item, not a RecyclerView reference.
   */
  @NonNull
  public final RecyclerViewOrderItemBinding rvOrderItem;

  @NonNull
  public final ScrollView scrollViewMain;

  @NonNull
  public final LayoutSeparatorBinding separator1;

  /**
   * The coupon, email and phone inputs each appear twice: as a TextInputLayout wrapper here and as
   * an EditTextBackEvent above. Both are separate required lookups.
   */
  @NonNull
  public final TextInputLayout tilCoupon;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilPhone;

  /**
   * Takes the root plus 28 looked-up items, in the order the lookups run. Only bind calls it,
   * after every item has been checked non-null.
   */
  private ActivityPlaceOrderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutAddMoreItemsBinding addMoreCopies, @NonNull Barrier barrier,
      @NonNull Button btnAddCoupon, @NonNull CheckBox cbTnc,
      @NonNull LayoutSeparatorBinding centrePieceSeperator,
      @NonNull ButtonPickUpBinding clPlaceOrderButton, @NonNull LayoutStoreBinding clStore,
      @NonNull EditTextBackEvent etCoupon, @NonNull EditTextBackEvent etEmail,
      @NonNull EditTextBackEvent etPhone, @NonNull FrameLayout flCentralPiece,
      @NonNull FrameLayout flCentralPieceAddress, @NonNull FrameLayout flCoupon,
      @NonNull LayoutReceiveSmsBinding flReceiveSms, @NonNull LayoutToolbarBinding layoutToolbar,
      @NonNull LayoutDeliveryBinding llDelivery, @NonNull LinearLayout llMainLayout,
      @NonNull LayoutNameInputBinding llNameInput, @NonNull LayoutNoStoreBinding llNoStore,
      @NonNull LayoutPlaceorderPaymentBinding llPayment,
      @NonNull LayoutStoreLoadingBinding llStoreLoading, @NonNull GooglepayButtonBinding pwgButton,
      @NonNull RecyclerViewOrderItemBinding rvOrderItem, @NonNull ScrollView scrollViewMain,
      @NonNull LayoutSeparatorBinding separator1, @NonNull TextInputLayout tilCoupon,
      @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilPhone) {
    this.rootView = rootView;
    this.addMoreCopies = addMoreCopies;
    this.barrier = barrier;
    this.btnAddCoupon = btnAddCoupon;
    this.cbTnc = cbTnc;
    this.centrePieceSeperator = centrePieceSeperator;
    this.clPlaceOrderButton = clPlaceOrderButton;
    this.clStore = clStore;
    this.etCoupon = etCoupon;
    this.etEmail = etEmail;
    this.etPhone = etPhone;
    this.flCentralPiece = flCentralPiece;
    this.flCentralPieceAddress = flCentralPieceAddress;
    this.flCoupon = flCoupon;
    this.flReceiveSms = flReceiveSms;
    this.layoutToolbar = layoutToolbar;
    this.llDelivery = llDelivery;
    this.llMainLayout = llMainLayout;
    this.llNameInput = llNameInput;
    this.llNoStore = llNoStore;
    this.llPayment = llPayment;
    this.llStoreLoading = llStoreLoading;
    this.pwgButton = pwgButton;
    this.rvOrderItem = rvOrderItem;
    this.scrollViewMain = scrollViewMain;
    this.separator1 = separator1;
    this.tilCoupon = tilCoupon;
    this.tilEmail = tilEmail;
    this.tilPhone = tilPhone;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaceOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the layout root comes back rather than the parent.
    // When attachToParent is true, the root is added by hand.
    View root = inflater.inflate(R.layout.activity_place_order, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaceOrderBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after any break it names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the constructor and reaching
    // the exception after the block.
    missingId: {
      id = R.id.add_more_copies;
      View addMoreCopies = rootView.findViewById(id);
      if (addMoreCopies == null) {
        break missingId;
      }
      // The included view is wrapped as soon as it is found. If a later lookup fails, this nested
      // binding is discarded along with the rest.
      LayoutAddMoreItemsBinding binding_addMoreCopies = LayoutAddMoreItemsBinding.bind(addMoreCopies);

      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_add_coupon;
      Button btnAddCoupon = rootView.findViewById(id);
      if (btnAddCoupon == null) {
        break missingId;
      }

      id = R.id.cb_tnc;
      CheckBox cbTnc = rootView.findViewById(id);
      if (cbTnc == null) {
        break missingId;
      }

      id = R.id.centre_piece_seperator;
      View centrePieceSeperator = rootView.findViewById(id);
      if (centrePieceSeperator == null) {
        break missingId;
      }
      // The nested binding is created only after the null check, so the separator's own bind never
      // receives a null view.
      LayoutSeparatorBinding binding_centrePieceSeperator = LayoutSeparatorBinding.bind(centrePieceSeperator);

      id = R.id.cl_place_order_button;
      View clPlaceOrderButton = rootView.findViewById(id);
      if (clPlaceOrderButton == null) {
        break missingId;
      }
      ButtonPickUpBinding binding_clPlaceOrderButton = ButtonPickUpBinding.bind(clPlaceOrderButton);

      id = R.id.cl_store;
      View clStore = rootView.findViewById(id);
      if (clStore == null) {
        break missingId;
      }
      LayoutStoreBinding binding_clStore = LayoutStoreBinding.bind(clStore);

      id = R.id.et_coupon;
      EditTextBackEvent etCoupon = rootView.findViewById(id);
      if (etCoupon == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditTextBackEvent etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditTextBackEvent etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.fl_central_piece;
      FrameLayout flCentralPiece = rootView.findViewById(id);
      if (flCentralPiece == null) {
        break missingId;
      }

      id = R.id.fl_central_piece_address;
      FrameLayout flCentralPieceAddress = rootView.findViewById(id);
      if (flCentralPieceAddress == null) {
        break missingId;
      }

      id = R.id.fl_coupon;
      FrameLayout flCoupon = rootView.findViewById(id);
      if (flCoupon == null) {
        break missingId;
      }

      id = R.id.fl_receive_sms;
      View flReceiveSms = rootView.findViewById(id);
      if (flReceiveSms == null) {
        break missingId;
      }
      LayoutReceiveSmsBinding binding_flReceiveSms = LayoutReceiveSmsBinding.bind(flReceiveSms);

      id = R.id.layout_toolbar;
      View layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // The toolbar uses the same LayoutToolbarBinding class as the frame-cropping screen, bound
      // on this screen's own included view.
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.ll_delivery;
      View llDelivery = rootView.findViewById(id);
      if (llDelivery == null) {
        break missingId;
      }
      LayoutDeliveryBinding binding_llDelivery = LayoutDeliveryBinding.bind(llDelivery);

      id = R.id.ll_main_layout;
      LinearLayout llMainLayout = rootView.findViewById(id);
      if (llMainLayout == null) {
        break missingId;
      }

      id = R.id.ll_name_input;
      View llNameInput = rootView.findViewById(id);
      if (llNameInput == null) {
        break missingId;
      }
      LayoutNameInputBinding binding_llNameInput = LayoutNameInputBinding.bind(llNameInput);

      id = R.id.ll_no_store;
      View llNoStore = rootView.findViewById(id);
      if (llNoStore == null) {
        break missingId;
      }
      LayoutNoStoreBinding binding_llNoStore = LayoutNoStoreBinding.bind(llNoStore);

      id = R.id.ll_payment;
      View llPayment = rootView.findViewById(id);
      if (llPayment == null) {
        break missingId;
      }
      LayoutPlaceorderPaymentBinding binding_llPayment = LayoutPlaceorderPaymentBinding.bind(llPayment);

      id = R.id.ll_store_loading;
      View llStoreLoading = rootView.findViewById(id);
      if (llStoreLoading == null) {
        break missingId;
      }
      LayoutStoreLoadingBinding binding_llStoreLoading = LayoutStoreLoadingBinding.bind(llStoreLoading);

      id = R.id.pwg_button;
      View pwgButton = rootView.findViewById(id);
      if (pwgButton == null) {
        break missingId;
      }
      GooglepayButtonBinding binding_pwgButton = GooglepayButtonBinding.bind(pwgButton);

      id = R.id.rv_order_item;
      View rvOrderItem = rootView.findViewById(id);
      if (rvOrderItem == null) {
        break missingId;
      }
      RecyclerViewOrderItemBinding binding_rvOrderItem = RecyclerViewOrderItemBinding.bind(rvOrderItem);

      id = R.id.scroll_view_main;
      ScrollView scrollViewMain = rootView.findViewById(id);
      if (scrollViewMain == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = rootView.findViewById(id);
      if (separator1 == null) {
        break missingId;
      }
      // The second separator is the last nested binding. Only the three TextInputLayout lookups
      // remain after it.
      LayoutSeparatorBinding binding_separator1 = LayoutSeparatorBinding.bind(separator1);

      id = R.id.til_coupon;
      TextInputLayout tilCoupon = rootView.findViewById(id);
      if (tilCoupon == null) {
        break missingId;
      }

      id = R.id.til_email;
      TextInputLayout tilEmail = rootView.findViewById(id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_phone;
      TextInputLayout tilPhone = rootView.findViewById(id);
      if (tilPhone == null) {
        break missingId;
      }

      // Reached only when all 28 lookups succeed. The nested-binding locals are passed in place of
      // the raw included views.
      return new ActivityPlaceOrderBinding((CoordinatorLayout) rootView, binding_addMoreCopies,
          barrier, btnAddCoupon, cbTnc, binding_centrePieceSeperator, binding_clPlaceOrderButton,
          binding_clStore, etCoupon, etEmail, etPhone, flCentralPiece, flCentralPieceAddress,
          flCoupon, binding_flReceiveSms, binding_layoutToolbar, binding_llDelivery, llMainLayout,
          binding_llNameInput, binding_llNoStore, binding_llPayment, binding_llStoreLoading,
          binding_pwgButton, binding_rvOrderItem, scrollViewMain, binding_separator1, tilCoupon,
          tilEmail, tilPhone);
    }
    // getResourceName gives the full name of the failing ID, such as
    // com.zenvatia.printicularandroid:id/til_phone, which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
