/*
 * Wraps the order-line layout, a ConstraintLayout holding price and quantity text views, so
 * callers reach them as fields. Both inflate overloads end in bind, which finds the two children
 * in order and either returns the wrapper or throws naming the first id it could not find.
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

@SuppressWarnings("all")
public final class ItemOrderLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewProductPrice;

  @NonNull
  public final TextView textViewProductQuantity;

  /**
   * Private, so instances come only from bind after every child was found.
   */
  private ItemOrderLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewProductPrice, @NonNull TextView textViewProductQuantity) {
    this.rootView = rootView;
    this.textViewProductPrice = textViewProductPrice;
    this.textViewProductQuantity = textViewProductQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; the parent, if given, only shapes layout params.
    View root = inflater.inflate(R.layout.item_order_line, parent, false);
    // Attaching with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderLineBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the message after the block can name it.
    int id;
    missingId: {
      id = R.id.text_view_product_price;
      TextView textViewProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductPrice == null) {
        break missingId;
      }

      id = R.id.text_view_product_quantity;
      TextView textViewProductQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductQuantity == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens last, after both lookups succeed.
      return new ItemOrderLineBinding((ConstraintLayout) rootView, textViewProductPrice,
          textViewProductQuantity);
    }
    // For example, price found but quantity absent throws with the resource name of
    // text_view_product_quantity.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
