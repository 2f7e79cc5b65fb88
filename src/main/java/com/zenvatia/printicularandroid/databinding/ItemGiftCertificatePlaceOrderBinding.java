/*
 * Holds typed references to the amount and text views of the item_gift_certificate_place_order
 * layout, under a ConstraintLayout root. Creation always passes through bind, whether from a
 * freshly inflated tree or from an existing view, and bind refuses to return an instance unless
 * both children are found. The fields are final and set once in the private constructor.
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

public final class ItemGiftCertificatePlaceOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewGiftCertificateAmount;

  @NonNull
  public final TextView textViewGiftCertificateText;

  private ItemGiftCertificatePlaceOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewGiftCertificateAmount,
      @NonNull TextView textViewGiftCertificateText) {
    this.rootView = rootView;
    this.textViewGiftCertificateAmount = textViewGiftCertificateAmount;
    this.textViewGiftCertificateText = textViewGiftCertificateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftCertificatePlaceOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGiftCertificatePlaceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent for layout params
    // without adding the view. addView then attaches it only on request, and a null parent with
    // attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_gift_certificate_place_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftCertificatePlaceOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_view_gift_certificate_amount;
      TextView textViewGiftCertificateAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewGiftCertificateAmount == null) {
        break missingId;
      }

      id = R.id.text_view_gift_certificate_text;
      TextView textViewGiftCertificateText = ViewBindings.findChildViewById(rootView, id);
      if (textViewGiftCertificateText == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed, so a missing child is reported
      // before a wrong root type would throw ClassCastException.
      return new ItemGiftCertificatePlaceOrderBinding((ConstraintLayout) rootView,
          textViewGiftCertificateAmount, textViewGiftCertificateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
