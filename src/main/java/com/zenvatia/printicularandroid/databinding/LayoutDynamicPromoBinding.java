/*
 * Binds layout_dynamic_promo, whose root is a CardView, to six child views: two buttons, an inner
 * ConstraintLayout, a logo image, and title and text views. The inflate overloads create the tree
 * and pass it to bind. bind resolves the children in a fixed order and constructs the holder only
 * when all six exist; otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

/**
 * Instances are immutable holders. Every field is final and non-null once bind returns, so callers
 * can read the views without null checks.
 */
public final class LayoutDynamicPromoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button buttonNegative;

  @NonNull
  public final Button buttonPositive;

  @NonNull
  public final ConstraintLayout constraintLayoutPromo;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final TextView textViewText;

  @NonNull
  public final TextView textViewTitle;

  private LayoutDynamicPromoBinding(@NonNull CardView rootView,
      @NonNull Button buttonNegative, @NonNull Button buttonPositive,
      @NonNull ConstraintLayout constraintLayoutPromo, @NonNull ImageView imageViewLogo,
      @NonNull TextView textViewText, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.constraintLayoutPromo = constraintLayoutPromo;
    this.imageViewLogo = imageViewLogo;
    this.textViewText = textViewText;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDynamicPromoBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent. The root's own layout_* attributes
    // therefore get no parent to apply to, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDynamicPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dynamic_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDynamicPromoBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.button_negative;
      Button buttonNegative = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.button_positive;
      Button buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.constraint_layout_promo;
      // constraintLayoutPromo is a nested ConstraintLayout found by ID. It is a separate view from
      // the CardView root that getRoot returns.
      ConstraintLayout constraintLayoutPromo = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutPromo == null) {
        break missingId;
      }

      id = R.id.image_view_logo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.text_view_text;
      TextView textViewText = ViewBindings.findChildViewById(rootView, id);
      if (textViewText == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new LayoutDynamicPromoBinding((CardView) rootView, buttonNegative, buttonPositive,
          constraintLayoutPromo, imageViewLogo, textViewText, textViewTitle);
    }
    // Example: if both buttons resolve but constraint_layout_promo does not, id was last set to
    // R.id.constraint_layout_promo. That resource's name ends the message, and the logo, text and
    // title lookups are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
