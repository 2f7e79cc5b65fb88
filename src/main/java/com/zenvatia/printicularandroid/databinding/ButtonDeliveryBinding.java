/*
 * Binds the delivery button layout: a logo ImageView and a text label under a ConstraintLayout
 * root. inflate creates the views and passes the root to bind, which looks up the two children by
 * id and throws naming the first one missing.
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

public final class ButtonDeliveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDeliveryLogo;

  /**
   * Holds the root ConstraintLayout itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final TextView tvDeliveryText;

  private ButtonDeliveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDeliveryLogo, @NonNull ConstraintLayout relativeLayout,
      @NonNull TextView tvDeliveryText) {
    this.rootView = rootView;
    this.ivDeliveryLogo = ivDeliveryLogo;
    this.relativeLayout = relativeLayout;
    this.tvDeliveryText = tvDeliveryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params here; attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.button_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonDeliveryBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Order sets which id is reported: a missing logo is named before a missing text, whatever
      // else is absent.
      id = R.id.iv_delivery_logo;
      ImageView ivDeliveryLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDeliveryLogo == null) {
        break missingId;
      }

      // No lookup is made for relativeLayout: the root is cast, so it can never be the reported
      // missing id, and a non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.tv_delivery_text;
      TextView tvDeliveryText = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryText == null) {
        break missingId;
      }

      return new ButtonDeliveryBinding((ConstraintLayout) rootView, ivDeliveryLogo, relativeLayout,
          tvDeliveryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
