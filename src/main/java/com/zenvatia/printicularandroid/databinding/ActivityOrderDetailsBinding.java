/*
 * Holds typed references to every view the order-details screen uses. The inflate overloads build
 * the tree from activity_order_details, and bind resolves twenty-five children by id, one after
 * another in the same order as the fields, before calling the private constructor. Six of those
 * children are included layouts and are wrapped in their own binding classes, so the delivery and
 * pick-up address views, for example, are reached through layoutOrderDeliveryAddress and
 * layoutOrderPickupAddress. Plain widgets such as the price labels and values are stored as found.
 * An instance is built only when every one of these lookups succeeds.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.zenvatia.printicularandroid.R;

public final class ActivityOrderDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button buttonReOrder;

  @NonNull
  public final ImageView imageViewOrderStatusLogo;

  /**
   * Binding for the included delivery-address layout; the address views inside it are reached
   * through this object, not as fields of this class.
   */
  @NonNull
  public final LayoutOrderDeliveryAddressBinding layoutOrderDeliveryAddress;

  /**
   * Wraps the view found under layout_order_pickup_address in its own binding type, kept apart
   * from the delivery-address binding above.
   */
  @NonNull
  public final LayoutOrderPickUpAddressBinding layoutOrderPickupAddress;

  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  /**
   * Included tracking-codes layout, held as a binding so its inner views come through this field.
   */
  @NonNull
  public final LayoutTrackingCodesBinding layoutTrackingCodes;

  /**
   * Only the reference is held; nothing in this class calls any MapView lifecycle method, so that
   * is left to whatever code owns this binding.
   */
  @NonNull
  public final MapView mapView;

  /**
   * The scroll container for the details content, kept so callers can reach it directly.
   */
  @NonNull
  public final NestedScrollView nestedScrollViewOrderDetails;

  @NonNull
  public final RecyclerView recyclerViewLineItems;

  @NonNull
  public final RecyclerView recyclerViewOrderImages;

  @NonNull
  public final TextView textViewContactSupport;

  @NonNull
  public final TextView textViewOrderDate;

  @NonNull
  public final TextView textViewOrderDetails;

  /**
   * Freight, pay-in-store, service-fee and total each come as a label view and a separate value
   * view, so the text of each half is set on its own field.
   */
  @NonNull
  public final TextView textViewOrderFreightLabel;

  @NonNull
  public final TextView textViewOrderFreightValue;

  @NonNull
  public final TextView textViewOrderPayInStoreLabel;

  @NonNull
  public final TextView textViewOrderPayInStoreValue;

  @NonNull
  public final TextView textViewOrderServiceFeeLabel;

  @NonNull
  public final TextView textViewOrderServiceFeeValue;

  /**
   * Status text, looked up next to the status logo image above, with which it shares the
   * order-status part of the screen.
   */
  @NonNull
  public final TextView textViewOrderStatus;

  @NonNull
  public final TextView textViewOrderTotalLabel;

  @NonNull
  public final TextView textViewOrderTotalValue;

  /**
   * Both separators use LayoutSeparatorBinding but are bound from two different ids, so they are
   * distinct objects over distinct views.
   */
  @NonNull
  public final LayoutSeparatorBinding viewOrderSeparatorOne;

  @NonNull
  public final LayoutSeparatorBinding viewOrderSeparatorTwo;

  /**
   * Private, so bind is the only way to get an instance; it only stores each argument, and every
   * presence check happens in bind before this is called.
   */
  private ActivityOrderDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button buttonReOrder,
      @NonNull ImageView imageViewOrderStatusLogo,
      @NonNull LayoutOrderDeliveryAddressBinding layoutOrderDeliveryAddress,
      @NonNull LayoutOrderPickUpAddressBinding layoutOrderPickupAddress,
      @NonNull LayoutToolbarBinding layoutToolbar,
      @NonNull LayoutTrackingCodesBinding layoutTrackingCodes, @NonNull MapView mapView,
      @NonNull NestedScrollView nestedScrollViewOrderDetails,
      @NonNull RecyclerView recyclerViewLineItems, @NonNull RecyclerView recyclerViewOrderImages,
      @NonNull TextView textViewContactSupport, @NonNull TextView textViewOrderDate,
      @NonNull TextView textViewOrderDetails, @NonNull TextView textViewOrderFreightLabel,
      @NonNull TextView textViewOrderFreightValue, @NonNull TextView textViewOrderPayInStoreLabel,
      @NonNull TextView textViewOrderPayInStoreValue, @NonNull TextView textViewOrderServiceFeeLabel,
      @NonNull TextView textViewOrderServiceFeeValue, @NonNull TextView textViewOrderStatus,
      @NonNull TextView textViewOrderTotalLabel, @NonNull TextView textViewOrderTotalValue,
      @NonNull LayoutSeparatorBinding viewOrderSeparatorOne,
      @NonNull LayoutSeparatorBinding viewOrderSeparatorTwo) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonReOrder = buttonReOrder;
    this.imageViewOrderStatusLogo = imageViewOrderStatusLogo;
    this.layoutOrderDeliveryAddress = layoutOrderDeliveryAddress;
    this.layoutOrderPickupAddress = layoutOrderPickupAddress;
    this.layoutToolbar = layoutToolbar;
    this.layoutTrackingCodes = layoutTrackingCodes;
    this.mapView = mapView;
    this.nestedScrollViewOrderDetails = nestedScrollViewOrderDetails;
    this.recyclerViewLineItems = recyclerViewLineItems;
    this.recyclerViewOrderImages = recyclerViewOrderImages;
    this.textViewContactSupport = textViewContactSupport;
    this.textViewOrderDate = textViewOrderDate;
    this.textViewOrderDetails = textViewOrderDetails;
    this.textViewOrderFreightLabel = textViewOrderFreightLabel;
    this.textViewOrderFreightValue = textViewOrderFreightValue;
    this.textViewOrderPayInStoreLabel = textViewOrderPayInStoreLabel;
    this.textViewOrderPayInStoreValue = textViewOrderPayInStoreValue;
    this.textViewOrderServiceFeeLabel = textViewOrderServiceFeeLabel;
    this.textViewOrderServiceFeeValue = textViewOrderServiceFeeValue;
    this.textViewOrderStatus = textViewOrderStatus;
    this.textViewOrderTotalLabel = textViewOrderTotalLabel;
    this.textViewOrderTotalValue = textViewOrderTotalValue;
    this.viewOrderSeparatorOne = viewOrderSeparatorOne;
    this.viewOrderSeparatorTwo = viewOrderSeparatorTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout attributes are not resolved against any container, and the
    // tree is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the root afterwards keeps the return value the layout's
    // root, so bind searches the right tree even when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_order_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each of the twenty-five lookups, so whichever returns null first is the
    // one reported. If every view up to map_view is present but map_view is missing, bind breaks
    // with id equal to R.id.map_view, and the views after it are never searched.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.button_re_order;
      Button buttonReOrder = ViewBindings.findChildViewById(rootView, id);
      if (buttonReOrder == null) {
        break missingId;
      }

      id = R.id.image_view_order_status_logo;
      ImageView imageViewOrderStatusLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOrderStatusLogo == null) {
        break missingId;
      }

      // For an included layout the raw view is looked up first, then passed to the include's own
      // bind; the null check between them means the nested bind is never handed null from here.
      id = R.id.layout_order_delivery_address;
      View layoutOrderDeliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrderDeliveryAddress == null) {
        break missingId;
      }
      LayoutOrderDeliveryAddressBinding binding_layoutOrderDeliveryAddress = LayoutOrderDeliveryAddressBinding.bind(layoutOrderDeliveryAddress);

      id = R.id.layout_order_pickup_address;
      View layoutOrderPickupAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrderPickupAddress == null) {
        break missingId;
      }
      LayoutOrderPickUpAddressBinding binding_layoutOrderPickupAddress = LayoutOrderPickUpAddressBinding.bind(layoutOrderPickupAddress);

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.layout_tracking_codes;
      View layoutTrackingCodes = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrackingCodes == null) {
        break missingId;
      }
      LayoutTrackingCodesBinding binding_layoutTrackingCodes = LayoutTrackingCodesBinding.bind(layoutTrackingCodes);

      // A missing map view fails here like any other view, since every lookup in this block is
      // required.
      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view_order_details;
      NestedScrollView nestedScrollViewOrderDetails = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewOrderDetails == null) {
        break missingId;
      }

      id = R.id.recycler_view_line_items;
      RecyclerView recyclerViewLineItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLineItems == null) {
        break missingId;
      }

      id = R.id.recycler_view_order_images;
      RecyclerView recyclerViewOrderImages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewOrderImages == null) {
        break missingId;
      }

      // From here the twelve TextViews are looked up one by one; they differ only in id and
      // variable, so a wrong id here binds the wrong text without any error.
      id = R.id.text_view_contact_support;
      TextView textViewContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (textViewContactSupport == null) {
        break missingId;
      }

      id = R.id.text_view_order_date;
      TextView textViewOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderDate == null) {
        break missingId;
      }

      id = R.id.text_view_order_details;
      TextView textViewOrderDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderDetails == null) {
        break missingId;
      }

      id = R.id.text_view_order_freight_label;
      TextView textViewOrderFreightLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderFreightLabel == null) {
        break missingId;
      }

      id = R.id.text_view_order_freight_value;
      TextView textViewOrderFreightValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderFreightValue == null) {
        break missingId;
      }

      id = R.id.text_view_order_pay_in_store_label;
      TextView textViewOrderPayInStoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderPayInStoreLabel == null) {
        break missingId;
      }

      id = R.id.text_view_order_pay_in_store_value;
      TextView textViewOrderPayInStoreValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderPayInStoreValue == null) {
        break missingId;
      }

      id = R.id.text_view_order_service_fee_label;
      TextView textViewOrderServiceFeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderServiceFeeLabel == null) {
        break missingId;
      }

      id = R.id.text_view_order_service_fee_value;
      TextView textViewOrderServiceFeeValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderServiceFeeValue == null) {
        break missingId;
      }

      id = R.id.text_view_order_status;
      TextView textViewOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderStatus == null) {
        break missingId;
      }

      id = R.id.text_view_order_total_label;
      TextView textViewOrderTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderTotalLabel == null) {
        break missingId;
      }

      id = R.id.text_view_order_total_value;
      TextView textViewOrderTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderTotalValue == null) {
        break missingId;
      }

      // The two separators follow the same find-then-bind pattern as the other includes, each from
      // its own id.
      id = R.id.view_order_separator_one;
      View viewOrderSeparatorOne = ViewBindings.findChildViewById(rootView, id);
      if (viewOrderSeparatorOne == null) {
        break missingId;
      }
      LayoutSeparatorBinding binding_viewOrderSeparatorOne = LayoutSeparatorBinding.bind(viewOrderSeparatorOne);

      id = R.id.view_order_separator_two;
      View viewOrderSeparatorTwo = ViewBindings.findChildViewById(rootView, id);
      if (viewOrderSeparatorTwo == null) {
        break missingId;
      }
      LayoutSeparatorBinding binding_viewOrderSeparatorTwo = LayoutSeparatorBinding.bind(viewOrderSeparatorTwo);

      // The cast assumes the inflated root is a ConstraintLayout, matching getRoot; another root
      // type would throw ClassCastException. Argument order must match the constructor's parameter
      // order: many arguments share the type TextView, so a swap would compile yet store the wrong
      // view in a field.
      return new ActivityOrderDetailsBinding((ConstraintLayout) rootView, appBarLayout,
          buttonReOrder, imageViewOrderStatusLogo, binding_layoutOrderDeliveryAddress,
          binding_layoutOrderPickupAddress, binding_layoutToolbar, binding_layoutTrackingCodes,
          mapView, nestedScrollViewOrderDetails, recyclerViewLineItems, recyclerViewOrderImages,
          textViewContactSupport, textViewOrderDate, textViewOrderDetails,
          textViewOrderFreightLabel, textViewOrderFreightValue, textViewOrderPayInStoreLabel,
          textViewOrderPayInStoreValue, textViewOrderServiceFeeLabel, textViewOrderServiceFeeValue,
          textViewOrderStatus, textViewOrderTotalLabel, textViewOrderTotalValue,
          binding_viewOrderSeparatorOne, binding_viewOrderSeparatorTwo);
    }
    // Reached only by a break; getResourceName turns the last id tried into a name of the form
    // package:id/entry, so the message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
