/*
 * Binds layout_no_orders, a ConstraintLayout root with a button, a background image, and title and
 * text views. The inflate overloads build the tree and forward it to bind. bind resolves the four
 * children in a fixed order and builds the immutable holder only when every one exists. Otherwise
 * it throws a NullPointerException naming the first missing resource.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

/**
 * Instances are created only by bind. The private constructor stores views that have already been
 * checked and takes no part in validation.
 */
public final class LayoutNoOrdersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonNoOrder;

  @NonNull
  public final ImageView imageViewNoOrderBackgroundImage;

  @NonNull
  public final TextView textViewNoOrdersText;

  @NonNull
  public final TextView textViewNoOrdersTitle;

  private LayoutNoOrdersBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonNoOrder, @NonNull ImageView imageViewNoOrderBackgroundImage,
      @NonNull TextView textViewNoOrdersText, @NonNull TextView textViewNoOrdersTitle) {
    this.rootView = rootView;
    this.buttonNoOrder = buttonNoOrder;
    this.imageViewNoOrderBackgroundImage = imageViewNoOrderBackgroundImage;
    this.textViewNoOrdersText = textViewNoOrdersText;
    this.textViewNoOrdersTitle = textViewNoOrdersTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false gives the root parent-matched layout
    // parameters without attaching it. The addView below attaches it only when attachToParent is
    // true, and with a null parent that call throws.
    View root = inflater.inflate(R.layout.layout_no_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoOrdersBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Each lookup overwrites id before searching, so at the break id names exactly the view that
    // failed. Earlier successful lookups leave no trace.
    missingId: {
      id = R.id.button_no_order;
      Button buttonNoOrder = ViewBindings.findChildViewById(rootView, id);
      if (buttonNoOrder == null) {
        break missingId;
      }

      id = R.id.image_view_no_order_background_image;
      ImageView imageViewNoOrderBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNoOrderBackgroundImage == null) {
        break missingId;
      }

      id = R.id.text_view_no_orders_text;
      TextView textViewNoOrdersText = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoOrdersText == null) {
        break missingId;
      }

      id = R.id.text_view_no_orders_title;
      TextView textViewNoOrdersTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoOrdersTitle == null) {
        break missingId;
      }

      return new LayoutNoOrdersBinding((ConstraintLayout) rootView, buttonNoOrder,
          imageViewNoOrderBackgroundImage, textViewNoOrdersText, textViewNoOrdersTitle);
    }
    // Example: with button_no_order present but image_view_no_order_background_image absent, the
    // walk stops at the second check. The message then ends with that ID's package:type/name
    // string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
