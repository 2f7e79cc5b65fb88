/*
 * Binds the credit-card entry layout: a Stripe CardInputWidget, a header TextView and a nested
 * separator under a ConstraintLayout root. inflate builds the views and passes the root to bind,
 * which finds the children by id in order, wraps the separator in a LayoutSeparatorBinding and
 * throws naming the first id it cannot find.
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

import com.stripe.android.view.CardInputWidget;
import com.zenvatia.printicularandroid.R;

public final class FragmentCreditCardInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Stripe Android SDK view for card entry, found under card_input_widget in bind.
   */
  @NonNull
  public final CardInputWidget cardInputWidget;

  /**
   * Holds a nested binding for the separator view, so its own views are reached through this
   * object.
   */
  @NonNull
  public final LayoutSeparatorBinding separator2;

  @NonNull
  public final TextView tvPaymentOptionHeader;

  private FragmentCreditCardInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardInputWidget cardInputWidget, @NonNull LayoutSeparatorBinding separator2,
      @NonNull TextView tvPaymentOptionHeader) {
    this.rootView = rootView;
    this.cardInputWidget = cardInputWidget;
    this.separator2 = separator2;
    this.tvPaymentOptionHeader = tvPaymentOptionHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreditCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; with attachToParent true, a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_credit_card_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditCardInfoBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Looked up first, so a missing card widget is reported even if the separator and header are
      // also absent.
      id = R.id.card_input_widget;
      CardInputWidget cardInputWidget = ViewBindings.findChildViewById(rootView, id);
      if (cardInputWidget == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }
      // Reached only when separator2 was found, so the nested bind gets a non-null view.
      LayoutSeparatorBinding binding_separator2 = LayoutSeparatorBinding.bind(separator2);

      id = R.id.tv_payment_option_header;
      TextView tvPaymentOptionHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentOptionHeader == null) {
        break missingId;
      }

      return new FragmentCreditCardInfoBinding((ConstraintLayout) rootView, cardInputWidget,
          binding_separator2, tvPaymentOptionHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
