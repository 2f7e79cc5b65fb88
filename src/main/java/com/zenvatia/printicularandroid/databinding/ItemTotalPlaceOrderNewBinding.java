/*
 * Binds the item_total_place_order_new layout, giving direct access to its total price and total
 * text views under a ConstraintLayout root. inflate creates the views and calls bind, which
 * requires both children and throws naming the first missing ID, so callers never receive a partly
 * filled binding.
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

public final class ItemTotalPlaceOrderNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewTotalPrice;

  @NonNull
  public final TextView textViewTotalText;

  private ItemTotalPlaceOrderNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewTotalPrice, @NonNull TextView textViewTotalText) {
    this.rootView = rootView;
    this.textViewTotalPrice = textViewTotalPrice;
    this.textViewTotalText = textViewTotalText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTotalPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view tree with no parent-supplied layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTotalPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation through addView, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_total_place_order_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTotalPlaceOrderNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The price is looked up before the label, so when both are missing only
      // text_view_total_price is reported.
      id = R.id.text_view_total_price;
      TextView textViewTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalPrice == null) {
        break missingId;
      }

      id = R.id.text_view_total_text;
      TextView textViewTotalText = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalText == null) {
        break missingId;
      }

      // The root type is checked only here, so a root that is not a ConstraintLayout throws
      // ClassCastException even after both children were found.
      return new ItemTotalPlaceOrderNewBinding((ConstraintLayout) rootView, textViewTotalPrice,
          textViewTotalText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
