/*
 * Binds the item_store layout: a LinearLayout root with an arrow image, six text fields, a
 * divider, a favour badge text and a nested one-hour badge. bind finds each child by id in field
 * order. The exception is llItem, which is the root itself. bind also hands the badge view to
 * Ic1hrBinding.bind, so that badge is reached through its own binding object. Any missing id stops
 * bind with a NullPointerException naming it.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCityStatePostcode;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvLetterHeader;

  @NonNull
  public final TextView tvPickupEta;

  @NonNull
  public final TextView tvStoreName;

  /**
   * Typed as plain View, so only View methods are available on the divider.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Bound from the id viewFavourBadge, the only camel case id this binding looks up.
   */
  @NonNull
  public final TextView viewFavourBadge;

  /**
   * Holds the result of Ic1hrBinding.bind on the badge view, not the view itself.
   */
  @NonNull
  public final Ic1hrBinding viewOneHourBadge;

  private ItemStoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull LinearLayout llItem, @NonNull TextView tvAddress,
      @NonNull TextView tvCityStatePostcode, @NonNull TextView tvDistance,
      @NonNull TextView tvLetterHeader, @NonNull TextView tvPickupEta,
      @NonNull TextView tvStoreName, @NonNull View viewDivider, @NonNull TextView viewFavourBadge,
      @NonNull Ic1hrBinding viewOneHourBadge) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.llItem = llItem;
    this.tvAddress = tvAddress;
    this.tvCityStatePostcode = tvCityStatePostcode;
    this.tvDistance = tvDistance;
    this.tvLetterHeader = tvLetterHeader;
    this.tvPickupEta = tvPickupEta;
    this.tvStoreName = tvStoreName;
    this.viewDivider = viewDivider;
    this.viewFavourBadge = viewFavourBadge;
    this.viewOneHourBadge = viewOneHourBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the item root; parent, if any, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_store, parent, false);
    if (attachToParent) {
      // Adds the root to parent only on request; with a null parent this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // No lookup is needed because the root is the item container, so this step cannot break out.
      // A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout llItem = (LinearLayout) rootView;

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_city_state_postcode;
      TextView tvCityStatePostcode = ViewBindings.findChildViewById(rootView, id);
      if (tvCityStatePostcode == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_letter_header;
      TextView tvLetterHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvLetterHeader == null) {
        break missingId;
      }

      id = R.id.tv_pickup_eta;
      TextView tvPickupEta = ViewBindings.findChildViewById(rootView, id);
      if (tvPickupEta == null) {
        break missingId;
      }

      id = R.id.tv_store_name;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.viewFavourBadge;
      TextView viewFavourBadge = ViewBindings.findChildViewById(rootView, id);
      if (viewFavourBadge == null) {
        break missingId;
      }

      id = R.id.view_one_hour_badge;
      // Looked up as a plain View and checked for null before Ic1hrBinding.bind receives it.
      View viewOneHourBadge = ViewBindings.findChildViewById(rootView, id);
      if (viewOneHourBadge == null) {
        break missingId;
      }
      // Runs after the null check, so a missing badge is reported by its own id. Any failure
      // inside Ic1hrBinding.bind comes from that method instead.
      Ic1hrBinding binding_viewOneHourBadge = Ic1hrBinding.bind(viewOneHourBadge);

      return new ItemStoreBinding((LinearLayout) rootView, ivArrow, llItem, tvAddress,
          tvCityStatePostcode, tvDistance, tvLetterHeader, tvPickupEta, tvStoreName, viewDivider,
          viewFavourBadge, binding_viewOneHourBadge);
    }
    // id is the last value set before the break, for example R.id.tv_distance when that lookup
    // returned null. getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
