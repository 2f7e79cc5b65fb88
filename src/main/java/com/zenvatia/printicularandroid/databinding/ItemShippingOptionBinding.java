/*
 * Binds the item_shipping_option layout to typed fields: a ConstraintLayout root, a background
 * ConstraintLayout and three TextViews. inflate builds the tree from the layout resource and
 * passes it to bind. bind resolves each child by id in a fixed order. It either returns a fully
 * filled binding or throws, naming the first id it could not find.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemShippingOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutBackground;

  @NonNull
  public final TextView textViewShippingOptionName;

  @NonNull
  public final TextView textViewShippingPrice;

  @NonNull
  public final TextView textViewShippingTime;

  private ItemShippingOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutBackground,
      @NonNull TextView textViewShippingOptionName, @NonNull TextView textViewShippingPrice,
      @NonNull TextView textViewShippingTime) {
    this.rootView = rootView;
    this.constraintLayoutBackground = constraintLayoutBackground;
    this.textViewShippingOptionName = textViewShippingOptionName;
    this.textViewShippingPrice = textViewShippingPrice;
    this.textViewShippingTime = textViewShippingTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShippingOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form with no parent and no attaching, so the root belongs to no container until
    // something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShippingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the item root in both branches; attaching, if
    // asked for, is done by addView below.
    View root = inflater.inflate(R.layout.item_shipping_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShippingOptionBinding bind(@NonNull View rootView) {
    int id;
    // If any lookup returns null, break jumps past the return with id still set to that lookup.
    // For example, a missing text_view_shipping_price stops here before text_view_shipping_time is
    // checked.
    missingId: {
      id = R.id.constraint_layout_background;
      ConstraintLayout constraintLayoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutBackground == null) {
        break missingId;
      }

      id = R.id.text_view_shipping_option_name;
      TextView textViewShippingOptionName = ViewBindings.findChildViewById(rootView, id);
      if (textViewShippingOptionName == null) {
        break missingId;
      }

      id = R.id.text_view_shipping_price;
      TextView textViewShippingPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewShippingPrice == null) {
        break missingId;
      }

      id = R.id.text_view_shipping_time;
      TextView textViewShippingTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewShippingTime == null) {
        break missingId;
      }

      return new ItemShippingOptionBinding((ConstraintLayout) rootView, constraintLayoutBackground,
          textViewShippingOptionName, textViewShippingPrice, textViewShippingTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so a layout that drops or renames one of these ids fails
    // at bind time, not at first field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
