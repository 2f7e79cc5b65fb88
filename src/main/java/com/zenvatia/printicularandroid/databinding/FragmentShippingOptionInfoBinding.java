/*
 * Binds the fragment_shipping_option_info layout, exposing two lists and two text views as typed
 * fields. inflate builds the layout and passes its root to bind, which resolves the four children
 * by id in declaration order and stops at the first absent one. The exception then names that id
 * through the layout's resources. A binding that is returned has all four fields set, and its root
 * is the layout's ConstraintLayout.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class FragmentShippingOptionInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewShippingMethods;

  @NonNull
  public final RecyclerView rvOrderItem;

  @NonNull
  public final TextView textViewDeliveryOptions;

  @NonNull
  public final TextView textViewDeliveryOptionsPlaceholder;

  private FragmentShippingOptionInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewShippingMethods, @NonNull RecyclerView rvOrderItem,
      @NonNull TextView textViewDeliveryOptions,
      @NonNull TextView textViewDeliveryOptionsPlaceholder) {
    this.rootView = rootView;
    this.recyclerViewShippingMethods = recyclerViewShippingMethods;
    this.rvOrderItem = rvOrderItem;
    this.textViewDeliveryOptions = textViewDeliveryOptions;
    this.textViewDeliveryOptionsPlaceholder = textViewDeliveryOptionsPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShippingOptionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShippingOptionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach off, the parent only shapes the layout params; the inflated view stays detached
    // and is what bind receives.
    View root = inflater.inflate(R.layout.fragment_shipping_option_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShippingOptionInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    // Example: if text_view_delivery_options is absent, id holds that value when the block is
    // left, the placeholder lookup is skipped, and the message names text_view_delivery_options.
    missingId: {
      id = R.id.recycler_view_shipping_methods;
      RecyclerView recyclerViewShippingMethods = rootView.findViewById(id);
      if (recyclerViewShippingMethods == null) {
        break missingId;
      }

      id = R.id.rv_order_item;
      RecyclerView rvOrderItem = rootView.findViewById(id);
      if (rvOrderItem == null) {
        break missingId;
      }

      id = R.id.text_view_delivery_options;
      TextView textViewDeliveryOptions = rootView.findViewById(id);
      if (textViewDeliveryOptions == null) {
        break missingId;
      }

      id = R.id.text_view_delivery_options_placeholder;
      TextView textViewDeliveryOptionsPlaceholder = rootView.findViewById(id);
      if (textViewDeliveryOptionsPlaceholder == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout raises
      // ClassCastException here.
      return new FragmentShippingOptionInfoBinding((ConstraintLayout) rootView,
          recyclerViewShippingMethods, rvOrderItem, textViewDeliveryOptions,
          textViewDeliveryOptionsPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
