/*
 * Binds the place-order screen's layout to typed fields, so callers reach its views without doing
 * their own id lookups. Either inflate overload inflates R.layout.activity_place_order_new and
 * passes the root to bind. bind looks up each required child in a fixed order, wraps the included
 * sub-layouts in their own binding types, and only then calls the private constructor. A returned
 * instance therefore has every field non-null; if any id is absent, bind throws instead of
 * returning a partial binding.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvatia.printicularandroid.R;

/**
 * Instances never change: every field is final and is set once by the private constructor, which
 * only bind calls.
 */
public final class ActivityPlaceOrderNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnAddCoupon;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * This included layout is held as its binding, not as a View. bind found its root view under
   * fl_pickup_info and passed it to LayoutPickupInfoBinding.bind.
   */
  @NonNull
  public final LayoutPickupInfoBinding flPickupInfo;

  @NonNull
  public final LayoutReceiveSmsBinding flReceiveSms;

  /**
   * The six FragmentContainerView fields hold only the containers; this class never touches the
   * fragments placed in them.
   */
  @NonNull
  public final FragmentContainerView fragmentOrderItemInfo;

  @NonNull
  public final FragmentContainerView fragmentPlaceOrderBasicInfo;

  @NonNull
  public final FragmentContainerView fragmentPlaceOrderDeliveryInfo;

  @NonNull
  public final FragmentContainerView fragmentStoreInfo;

  @NonNull
  public final FragmentContainerView fragmentThumbnail;

  @NonNull
  public final FragmentContainerView fragmentUpsell;

  @NonNull
  public final LayoutTermsAndConditionsWithButtonBinding layoutCheckBoxTermsAndConditions;

  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final ScrollView scrollViewPlaceOrder;

  @NonNull
  public final LayoutSeparatorBinding separator1;

  /**
   * The constructor only stores the references it is given; it does no lookup or checking of its
   * own.
   */
  private ActivityPlaceOrderNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button btnAddCoupon,
      @NonNull ConstraintLayout constraintLayout, @NonNull LayoutPickupInfoBinding flPickupInfo,
      @NonNull LayoutReceiveSmsBinding flReceiveSms,
      @NonNull FragmentContainerView fragmentOrderItemInfo,
      @NonNull FragmentContainerView fragmentPlaceOrderBasicInfo,
      @NonNull FragmentContainerView fragmentPlaceOrderDeliveryInfo,
      @NonNull FragmentContainerView fragmentStoreInfo,
      @NonNull FragmentContainerView fragmentThumbnail,
      @NonNull FragmentContainerView fragmentUpsell,
      @NonNull LayoutTermsAndConditionsWithButtonBinding layoutCheckBoxTermsAndConditions,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull ScrollView scrollViewPlaceOrder,
      @NonNull LayoutSeparatorBinding separator1) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnAddCoupon = btnAddCoupon;
    this.constraintLayout = constraintLayout;
    this.flPickupInfo = flPickupInfo;
    this.flReceiveSms = flReceiveSms;
    this.fragmentOrderItemInfo = fragmentOrderItemInfo;
    this.fragmentPlaceOrderBasicInfo = fragmentPlaceOrderBasicInfo;
    this.fragmentPlaceOrderDeliveryInfo = fragmentPlaceOrderDeliveryInfo;
    this.fragmentStoreInfo = fragmentStoreInfo;
    this.fragmentThumbnail = fragmentThumbnail;
    this.fragmentUpsell = fragmentUpsell;
    this.layoutCheckBoxTermsAndConditions = layoutCheckBoxTermsAndConditions;
    this.layoutToolbar = layoutToolbar;
    this.scrollViewPlaceOrder = scrollViewPlaceOrder;
    this.separator1 = separator1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind was given, which is also the view inflate produced.
    return rootView;
  }

  @NonNull
  public static ActivityPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new view is not attached anywhere and the XML's root layout
    // params have no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching. That way inflate returns the layout's own root
    // rather than parent, while parent still supplies the layout params. The addView below then
    // does the attaching.
    View root = inflater.inflate(R.layout.activity_place_order_new, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore requires a non-null parent; with
      // a null parent this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaceOrderNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order and set id before each search. If btn_add_coupon and
    // fragment_upsell were both missing, only btn_add_coupon would be reported.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when nothing matches. Its generic return type means a view of the wrong class fails here
      // with ClassCastException, not with the message below.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_add_coupon;
      Button btnAddCoupon = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCoupon == null) {
        break missingId;
      }

      id = R.id.constraint_layout_;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.fl_pickup_info;
      // Looked up as a plain View because only its binding is kept. The wrapping comes after the
      // null check, so the sub-binding's bind never receives null.
      View flPickupInfo = ViewBindings.findChildViewById(rootView, id);
      if (flPickupInfo == null) {
        break missingId;
      }
      LayoutPickupInfoBinding binding_flPickupInfo = LayoutPickupInfoBinding.bind(flPickupInfo);

      id = R.id.fl_receive_sms;
      View flReceiveSms = ViewBindings.findChildViewById(rootView, id);
      if (flReceiveSms == null) {
        break missingId;
      }
      LayoutReceiveSmsBinding binding_flReceiveSms = LayoutReceiveSmsBinding.bind(flReceiveSms);

      id = R.id.fragment_order_item_info;
      FragmentContainerView fragmentOrderItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (fragmentOrderItemInfo == null) {
        break missingId;
      }

      id = R.id.fragment_place_order_basic_info;
      FragmentContainerView fragmentPlaceOrderBasicInfo = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPlaceOrderBasicInfo == null) {
        break missingId;
      }

      id = R.id.fragment_place_order_delivery_info;
      FragmentContainerView fragmentPlaceOrderDeliveryInfo = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPlaceOrderDeliveryInfo == null) {
        break missingId;
      }

      id = R.id.fragment_store_info;
      FragmentContainerView fragmentStoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStoreInfo == null) {
        break missingId;
      }

      id = R.id.fragment_thumbnail;
      FragmentContainerView fragmentThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (fragmentThumbnail == null) {
        break missingId;
      }

      id = R.id.fragment_upsell;
      FragmentContainerView fragmentUpsell = ViewBindings.findChildViewById(rootView, id);
      if (fragmentUpsell == null) {
        break missingId;
      }

      id = R.id.layout_check_box_terms_and_conditions;
      View layoutCheckBoxTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckBoxTermsAndConditions == null) {
        break missingId;
      }
      LayoutTermsAndConditionsWithButtonBinding binding_layoutCheckBoxTermsAndConditions = LayoutTermsAndConditionsWithButtonBinding.bind(layoutCheckBoxTermsAndConditions);

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.scroll_view_place_order;
      ScrollView scrollViewPlaceOrder = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewPlaceOrder == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }
      LayoutSeparatorBinding binding_separator1 = LayoutSeparatorBinding.bind(separator1);

      // The cast requires rootView to be a ConstraintLayout; any other root fails with
      // ClassCastException even when every child exists.
      return new ActivityPlaceOrderNewBinding((ConstraintLayout) rootView, appBarLayout,
          btnAddCoupon, constraintLayout, binding_flPickupInfo, binding_flReceiveSms,
          fragmentOrderItemInfo, fragmentPlaceOrderBasicInfo, fragmentPlaceOrderDeliveryInfo,
          fragmentStoreInfo, fragmentThumbnail, fragmentUpsell, binding_layoutCheckBoxTermsAndConditions,
          binding_layoutToolbar, scrollViewPlaceOrder, binding_separator1);
    }
    // Reached only through a break. getResourceName turns the int id into a name of the form
    // package:id/entry, for example one ending in id/fragment_thumbnail. It throws
    // Resources.NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
