/*
 * Holds direct references to the views of the activity_add_photos layout, whose root is a
 * CoordinatorLayout. inflate creates the layout and hands it to bind, which looks up each required
 * child id in turn. The delivery button, pick-up button and toolbar are included layouts, so bind
 * wraps each in its own binding class. The first missing id aborts binding with a
 * NullPointerException naming that resource.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zenvatia.printicularandroid.R;

public final class ActivityAddPhotosBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot. The constructor is private, so instances come
   * only from bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Barrier barrierPickupDeliveryBtn;

  /**
   * Binding for an included layout. Its inner views are reached through this object instead of as
   * fields of this class.
   */
  @NonNull
  public final ButtonDeliveryBinding clDeliverButton;

  @NonNull
  public final ButtonPickUpBinding clPickUpButton;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivCartTitleCheck;

  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final RecyclerView rvCart;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvEmptyCartMessage;

  @NonNull
  public final TextView txCartTitle;

  @NonNull
  public final View viewCartBackground;

  @NonNull
  public final View viewShadow;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityAddPhotosBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Barrier barrierPickupDeliveryBtn,
      @NonNull ButtonDeliveryBinding clDeliverButton, @NonNull ButtonPickUpBinding clPickUpButton,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivCartTitleCheck,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull RecyclerView rvCart,
      @NonNull TabLayout tabLayout, @NonNull TextView tvEmptyCartMessage,
      @NonNull TextView txCartTitle, @NonNull View viewCartBackground, @NonNull View viewShadow,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.barrierPickupDeliveryBtn = barrierPickupDeliveryBtn;
    this.clDeliverButton = clDeliverButton;
    this.clPickUpButton = clPickUpButton;
    this.clRoot = clRoot;
    this.ivCartTitleCheck = ivCartTitleCheck;
    this.layoutToolbar = layoutToolbar;
    this.rvCart = rvCart;
    this.tabLayout = tabLayout;
    this.tvEmptyCartMessage = tvEmptyCartMessage;
    this.txCartTitle = txCartTitle;
    this.viewCartBackground = viewCartBackground;
    this.viewShadow = viewShadow;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until it is added
   * somewhere.
   */
  @NonNull
  public static ActivityAddPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always receives false for attach, and the root is added by hand afterwards.
   * Passing attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityAddPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing view instead of collecting all of them. rootView must itself be a
   * CoordinatorLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static ActivityAddPhotosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before searching. A break out of this block therefore leaves id holding
    // the view that was missing, and the code after the block reports it.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.barrier_pickup_delivery_btn;
      Barrier barrierPickupDeliveryBtn = ViewBindings.findChildViewById(rootView, id);
      if (barrierPickupDeliveryBtn == null) {
        break missingId;
      }

      // Included layouts are first found as plain Views and then handed to their own binding's
      // bind, which resolves their inner views.
      id = R.id.cl_deliver_button;
      View clDeliverButton = ViewBindings.findChildViewById(rootView, id);
      if (clDeliverButton == null) {
        break missingId;
      }
      ButtonDeliveryBinding binding_clDeliverButton = ButtonDeliveryBinding.bind(clDeliverButton);

      id = R.id.cl_pick_up_button;
      View clPickUpButton = ViewBindings.findChildViewById(rootView, id);
      if (clPickUpButton == null) {
        break missingId;
      }
      ButtonPickUpBinding binding_clPickUpButton = ButtonPickUpBinding.bind(clPickUpButton);

      id = R.id.cl_root;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.iv_cart_title_check;
      ImageView ivCartTitleCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCartTitleCheck == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.rv_cart;
      RecyclerView rvCart = ViewBindings.findChildViewById(rootView, id);
      if (rvCart == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty_cart_message;
      TextView tvEmptyCartMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyCartMessage == null) {
        break missingId;
      }

      id = R.id.tx_cart_title;
      TextView txCartTitle = ViewBindings.findChildViewById(rootView, id);
      if (txCartTitle == null) {
        break missingId;
      }

      id = R.id.view_cart_background;
      View viewCartBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewCartBackground == null) {
        break missingId;
      }

      id = R.id.view_shadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded.
      return new ActivityAddPhotosBinding((CoordinatorLayout) rootView, appBarLayout,
          barrierPickupDeliveryBtn, binding_clDeliverButton, binding_clPickUpButton, clRoot,
          ivCartTitleCheck, binding_layoutToolbar, rvCart, tabLayout, tvEmptyCartMessage,
          txCartTitle, viewCartBackground, viewShadow, viewpager);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
