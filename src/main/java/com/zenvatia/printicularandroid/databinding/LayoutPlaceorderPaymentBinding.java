/*
 * Gives typed access to a payment section layout: a LinearLayout root with a Stripe
 * CardInputWidget, a remember-card Switch, a masked-card row and payment option controls, fourteen
 * children in all. Either inflate overload passes the new view to bind. bind looks up each child
 * by ID in a fixed order and stops at the first one missing, throwing an exception that names it.
 * Only when all fourteen are found does it build the binding, whose fields then stay fixed and
 * point into the inflated tree.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.stripe.android.view.CardInputWidget;
import com.zenvatia.printicularandroid.R;

public final class LayoutPlaceorderPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPaymentOptionContent;

  /**
   * The Stripe SDK card entry view is looked up like any other child, so the layout must declare
   * it under card_input_widget or bind throws before any later lookup.
   */
  @NonNull
  public final CardInputWidget cardInputWidget;

  @NonNull
  public final FrameLayout flRememberCard;

  @NonNull
  public final ImageView ivCardIcon;

  @NonNull
  public final ImageView ivMenuDown;

  @NonNull
  public final ImageView ivRemoveCard;

  /**
   * The ll fields are four separate LinearLayouts inside the root, each found by its own ID; none
   * of them is the root, which stays private behind getRoot.
   */
  @NonNull
  public final LinearLayout llCreditCardInput;

  @NonNull
  public final LinearLayout llMaskedCard;

  @NonNull
  public final LinearLayout llPaymentOption;

  @NonNull
  public final LinearLayout llPaymentOptionContainer;

  /**
   * The type is the framework android.widget.Switch, so a different switch class placed under
   * switch_remember_card fails with ClassCastException when findViewById's result is assigned.
   */
  @NonNull
  public final Switch switchRememberCard;

  @NonNull
  public final TextView tvMaskedCardNumber;

  @NonNull
  public final TextView tvPaymentOptionHeader;

  @NonNull
  public final TextView tvRememberCard;

  private LayoutPlaceorderPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPaymentOptionContent, @NonNull CardInputWidget cardInputWidget,
      @NonNull FrameLayout flRememberCard, @NonNull ImageView ivCardIcon,
      @NonNull ImageView ivMenuDown, @NonNull ImageView ivRemoveCard,
      @NonNull LinearLayout llCreditCardInput, @NonNull LinearLayout llMaskedCard,
      @NonNull LinearLayout llPaymentOption, @NonNull LinearLayout llPaymentOptionContainer,
      @NonNull Switch switchRememberCard, @NonNull TextView tvMaskedCardNumber,
      @NonNull TextView tvPaymentOptionHeader, @NonNull TextView tvRememberCard) {
    this.rootView = rootView;
    this.btnPaymentOptionContent = btnPaymentOptionContent;
    this.cardInputWidget = cardInputWidget;
    this.flRememberCard = flRememberCard;
    this.ivCardIcon = ivCardIcon;
    this.ivMenuDown = ivMenuDown;
    this.ivRemoveCard = ivRemoveCard;
    this.llCreditCardInput = llCreditCardInput;
    this.llMaskedCard = llMaskedCard;
    this.llPaymentOption = llPaymentOption;
    this.llPaymentOptionContainer = llPaymentOptionContainer;
    this.switchRememberCard = switchRememberCard;
    this.tvMaskedCardNumber = tvMaskedCardNumber;
    this.tvPaymentOptionHeader = tvPaymentOptionHeader;
    this.tvRememberCard = tvRememberCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaceorderPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaceorderPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false and the view is attached by hand, so bind gets the
    // LinearLayout root rather than the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_placeorder_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaceorderPaymentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the fourteen lookups, so a break leaves it holding the failing ID;
    // if cardInputWidget and tvRememberCard are both missing, the error names card_input_widget
    // because it is checked second and the search stops there.
    missingId: {
      id = R.id.btn_payment_option_content;
      Button btnPaymentOptionContent = rootView.findViewById(id);
      if (btnPaymentOptionContent == null) {
        break missingId;
      }

      id = R.id.card_input_widget;
      CardInputWidget cardInputWidget = rootView.findViewById(id);
      if (cardInputWidget == null) {
        break missingId;
      }

      id = R.id.fl_remember_card;
      FrameLayout flRememberCard = rootView.findViewById(id);
      if (flRememberCard == null) {
        break missingId;
      }

      id = R.id.iv_card_icon;
      ImageView ivCardIcon = rootView.findViewById(id);
      if (ivCardIcon == null) {
        break missingId;
      }

      id = R.id.iv_menu_down;
      ImageView ivMenuDown = rootView.findViewById(id);
      if (ivMenuDown == null) {
        break missingId;
      }

      id = R.id.iv_remove_card;
      ImageView ivRemoveCard = rootView.findViewById(id);
      if (ivRemoveCard == null) {
        break missingId;
      }

      id = R.id.ll_credit_card_input;
      LinearLayout llCreditCardInput = rootView.findViewById(id);
      if (llCreditCardInput == null) {
        break missingId;
      }

      id = R.id.ll_masked_card;
      LinearLayout llMaskedCard = rootView.findViewById(id);
      if (llMaskedCard == null) {
        break missingId;
      }

      id = R.id.ll_payment_option;
      LinearLayout llPaymentOption = rootView.findViewById(id);
      if (llPaymentOption == null) {
        break missingId;
      }

      id = R.id.ll_payment_option_container;
      LinearLayout llPaymentOptionContainer = rootView.findViewById(id);
      if (llPaymentOptionContainer == null) {
        break missingId;
      }

      // The lookups from here on cover the remember-card switch and the three text views; a layout
      // missing only these still passes the ten earlier checks.
      id = R.id.switch_remember_card;
      Switch switchRememberCard = rootView.findViewById(id);
      if (switchRememberCard == null) {
        break missingId;
      }

      id = R.id.tv_masked_card_number;
      TextView tvMaskedCardNumber = rootView.findViewById(id);
      if (tvMaskedCardNumber == null) {
        break missingId;
      }

      id = R.id.tv_payment_option_header;
      TextView tvPaymentOptionHeader = rootView.findViewById(id);
      if (tvPaymentOptionHeader == null) {
        break missingId;
      }

      id = R.id.tv_remember_card;
      TextView tvRememberCard = rootView.findViewById(id);
      if (tvRememberCard == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup succeeds, so a wrong root type
      // shows up as ClassCastException rather than the missing-ID message.
      return new LayoutPlaceorderPaymentBinding((LinearLayout) rootView, btnPaymentOptionContent,
          cardInputWidget, flRememberCard, ivCardIcon, ivMenuDown, ivRemoveCard, llCreditCardInput,
          llMaskedCard, llPaymentOption, llPaymentOptionContainer, switchRememberCard,
          tvMaskedCardNumber, tvPaymentOptionHeader, tvRememberCard);
    }
    // Reached only through a break; getResourceName turns the numeric id into the resource name
    // used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
