/*
 * Exposes the quantity, total price and total text views of the item_line_item_place_order_new
 * layout as final fields. bind runs three lookups in a fixed order (quantity, price, text), and
 * the first null breaks out to a shared throw that names that id. The instance is built only when
 * all three are found. Both inflate overloads create the tree and then call bind.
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

public final class ItemLineItemPlaceOrderNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewQuantity;

  @NonNull
  public final TextView textViewTotalPrice;

  @NonNull
  public final TextView textViewTotalText;

  private ItemLineItemPlaceOrderNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewQuantity, @NonNull TextView textViewTotalPrice,
      @NonNull TextView textViewTotalText) {
    this.rootView = rootView;
    this.textViewQuantity = textViewQuantity;
    this.textViewTotalPrice = textViewTotalPrice;
    this.textViewTotalText = textViewTotalText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLineItemPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLineItemPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. attachToParent alone controls the addView, which
    // requires a non-null parent when true.
    View root = inflater.inflate(R.layout.item_line_item_place_order_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLineItemPlaceOrderNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_view_quantity;
      TextView textViewQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuantity == null) {
        break missingId;
      }

      // Reached only if the quantity view was found. If the price view is missing, the total text
      // view is never looked up.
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

      return new ItemLineItemPlaceOrderNewBinding((ConstraintLayout) rootView, textViewQuantity,
          textViewTotalPrice, textViewTotalText);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows a readable
    // name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
