/*
 * Binds the pick-up button layout: logo and chevron images, a LinearLayout, the pick-up label and
 * a store-name label under a ConstraintLayout root. inflate turns the layout into views and passes
 * the root to bind, which finds the five children by id in a fixed order, throws naming the first
 * absent one, and otherwise returns a holder whose fields stay fixed.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ButtonPickUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPickUpChevron;

  @NonNull
  public final ImageView ivPickUpLogo;

  @NonNull
  public final LinearLayout llButton;

  /**
   * Refers to the root view itself rather than a looked-up child, so it equals getRoot().
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final TextView tvPickUpText;

  @NonNull
  public final TextView tvStoreNameInBtn;

  private ButtonPickUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPickUpChevron, @NonNull ImageView ivPickUpLogo,
      @NonNull LinearLayout llButton, @NonNull ConstraintLayout relativeLayout,
      @NonNull TextView tvPickUpText, @NonNull TextView tvStoreNameInBtn) {
    this.rootView = rootView;
    this.ivPickUpChevron = ivPickUpChevron;
    this.ivPickUpLogo = ivPickUpLogo;
    this.llButton = llButton;
    this.relativeLayout = relativeLayout;
    this.tvPickUpText = tvPickUpText;
    this.tvStoreNameInBtn = tvStoreNameInBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPickUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPickUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params while attaching is left to the branch below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.button_pick_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPickUpBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is then reported.
    int id;
    // With the chevron and logo present but ll_button and tv_store_name_in_btn both missing, the
    // block exits after the third lookup and ll_button is the id reported.
    missingId: {
      id = R.id.iv_pick_up_chevron;
      ImageView ivPickUpChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivPickUpChevron == null) {
        break missingId;
      }

      id = R.id.iv_pick_up_logo;
      ImageView ivPickUpLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPickUpLogo == null) {
        break missingId;
      }

      id = R.id.ll_button;
      LinearLayout llButton = ViewBindings.findChildViewById(rootView, id);
      if (llButton == null) {
        break missingId;
      }

      // relativeLayout is taken from the root by cast, not found by id, so it adds no failure case
      // beyond ClassCastException for a non-ConstraintLayout root.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.tv_pick_up_text;
      TextView tvPickUpText = ViewBindings.findChildViewById(rootView, id);
      if (tvPickUpText == null) {
        break missingId;
      }

      id = R.id.tv_store_name_in_btn;
      TextView tvStoreNameInBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreNameInBtn == null) {
        break missingId;
      }

      return new ButtonPickUpBinding((ConstraintLayout) rootView, ivPickUpChevron, ivPickUpLogo,
          llButton, relativeLayout, tvPickUpText, tvStoreNameInBtn);
    }
    // Reached only via a break, so id always holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
