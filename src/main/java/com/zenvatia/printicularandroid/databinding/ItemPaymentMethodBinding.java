/*
 * Wraps the payment-method row, exposing the root ConstraintLayout under its own name plus a logo
 * image and a label text view. Both inflate overloads hand the inflated view to bind. bind casts
 * the root, looks up the two children in order, and returns the wrapper or throws naming the first
 * missing id.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

@SuppressWarnings("all")
public final class ItemPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; the cast in bind makes the root available under this name.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutPaymentMethod;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final TextView textViewPaymentMethod;

  private ItemPaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutPaymentMethod,
      @NonNull ImageView imageViewLogo, @NonNull TextView textViewPaymentMethod) {
    this.rootView = rootView;
    this.constraintLayoutPaymentMethod = constraintLayoutPaymentMethod;
    this.imageViewLogo = imageViewLogo;
    this.textViewPaymentMethod = textViewPaymentMethod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the row itself; the parent only provides layout
    // params.
    View root = inflater.inflate(R.layout.item_payment_method, parent, false);
    // A null parent with a true flag throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not a ConstraintLayout fails here with
    // ClassCastException rather than the missing-view message.
    ConstraintLayout constraintLayoutPaymentMethod = (ConstraintLayout) rootView;

    // Holds the id most recently looked up for the error message.
    int id;
    missingId: {
      id = R.id.image_view_logo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.text_view_payment_method;
      TextView textViewPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (textViewPaymentMethod == null) {
        break missingId;
      }

      return new ItemPaymentMethodBinding((ConstraintLayout) rootView,
          constraintLayoutPaymentMethod, imageViewLogo, textViewPaymentMethod);
    }
    // Only reached by break; e.g. logo present but label absent names text_view_payment_method.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
