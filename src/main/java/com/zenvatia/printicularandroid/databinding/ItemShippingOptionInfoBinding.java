/*
 * Wraps the item_shipping_option_info layout so that its ConstraintLayout root, a RecyclerView and
 * two TextViews become public final fields. inflate turns the layout into a tree and hands it to
 * bind. bind checks the three children in order and returns the binding only when all are present.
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
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemShippingOptionInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the view is held here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerViewShippingMethods;

  @NonNull
  public final TextView textViewDeliveryOptions;

  @NonNull
  public final TextView textViewDeliveryOptionsPlaceholder;

  private ItemShippingOptionInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewShippingMethods,
      @NonNull TextView textViewDeliveryOptions,
      @NonNull TextView textViewDeliveryOptionsPlaceholder) {
    this.rootView = rootView;
    this.recyclerViewShippingMethods = recyclerViewShippingMethods;
    this.textViewDeliveryOptions = textViewDeliveryOptions;
    this.textViewDeliveryOptionsPlaceholder = textViewDeliveryOptionsPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShippingOptionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShippingOptionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here. The separate addView call below keeps the return value
    // the item root rather than the parent.
    View root = inflater.inflate(R.layout.item_shipping_option_info, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShippingOptionInfoBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id is reported when several are missing;
    // recycler_view_shipping_methods is checked first.
    missingId: {
      id = R.id.recycler_view_shipping_methods;
      RecyclerView recyclerViewShippingMethods = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewShippingMethods == null) {
        break missingId;
      }

      id = R.id.text_view_delivery_options;
      TextView textViewDeliveryOptions = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeliveryOptions == null) {
        break missingId;
      }

      id = R.id.text_view_delivery_options_placeholder;
      TextView textViewDeliveryOptionsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeliveryOptionsPlaceholder == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, for example when bind is
      // given the tree of a layout with a different root type.
      return new ItemShippingOptionInfoBinding((ConstraintLayout) rootView,
          recyclerViewShippingMethods, textViewDeliveryOptions, textViewDeliveryOptionsPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name found from id, so it points at the exact view the
    // layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
