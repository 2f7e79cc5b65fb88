/*
 * Holds the two text views of a savings row, one for the price and one for the label. bind finds
 * both by id in that order and throws NullPointerException naming the first that is missing. Only
 * then does it cast the root to ConstraintLayout. Both inflate overloads end in bind, so no holder
 * exists with an empty field.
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

public final class ItemSavingsPlaceOrderNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewSavingsPrice;

  @NonNull
  public final TextView textViewSavingsText;

  /**
   * Private, so both text fields are always filled by bind before callers see the object.
   */
  private ItemSavingsPlaceOrderNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewSavingsPrice, @NonNull TextView textViewSavingsText) {
    this.rootView = rootView;
    this.textViewSavingsPrice = textViewSavingsPrice;
    this.textViewSavingsText = textViewSavingsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSavingsPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSavingsPlaceOrderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never attaches. parent.addView is called afterwards when asked, so a null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.item_savings_place_order_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSavingsPlaceOrderNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so when text_view_savings_price is absent the error
    // names it, whatever the state of the second view.
    missingId: {
      id = R.id.text_view_savings_price;
      // The result is cast to TextView. A view of another class under this id throws
      // ClassCastException instead of the missing-view error.
      TextView textViewSavingsPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewSavingsPrice == null) {
        break missingId;
      }

      id = R.id.text_view_savings_text;
      TextView textViewSavingsText = ViewBindings.findChildViewById(rootView, id);
      if (textViewSavingsText == null) {
        break missingId;
      }

      return new ItemSavingsPlaceOrderNewBinding((ConstraintLayout) rootView, textViewSavingsPrice,
          textViewSavingsText);
    }
    // The numeric id is resolved to its resource name so the message shows which layout entry is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
