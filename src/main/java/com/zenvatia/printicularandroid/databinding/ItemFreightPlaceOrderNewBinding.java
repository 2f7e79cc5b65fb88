/*
 * Binds the item_freight_place_order_new layout, exposing its two text views as fields on an
 * object whose root is a ConstraintLayout. Both inflate overloads inflate the layout and pass the
 * result to bind. bind searches for the price view first and the text view second, and builds the
 * instance only when both exist.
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

public final class ItemFreightPlaceOrderNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewFreightPrice;

  @NonNull
  public final TextView textViewFreightText;

  private ItemFreightPlaceOrderNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewFreightPrice, @NonNull TextView textViewFreightText) {
    this.rootView = rootView;
    this.textViewFreightPrice = textViewFreightPrice;
    this.textViewFreightText = textViewFreightText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFreightPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFreightPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_freight_place_order_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFreightPlaceOrderNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The R.id names are snake_case while the fields are camelCase, so text_view_freight_price
      // in the layout maps to textViewFreightPrice here.
      id = R.id.text_view_freight_price;
      TextView textViewFreightPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewFreightPrice == null) {
        break missingId;
      }

      id = R.id.text_view_freight_text;
      TextView textViewFreightText = ViewBindings.findChildViewById(rootView, id);
      if (textViewFreightText == null) {
        break missingId;
      }

      return new ItemFreightPlaceOrderNewBinding((ConstraintLayout) rootView, textViewFreightPrice,
          textViewFreightText);
    }
    // If the price view is missing, the text view is never searched, so only the first missing id
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
