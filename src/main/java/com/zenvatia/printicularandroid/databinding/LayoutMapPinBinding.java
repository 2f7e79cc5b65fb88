/*
 * Binds layout_map_pin, a RelativeLayout root with two image views, a pin and a pin logo. bind
 * resolves iv_pin, then iv_pin_logo, and builds the binding only when both exist. The inflate
 * overloads create the tree and pass it to bind.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutMapPinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPin;

  @NonNull
  public final ImageView ivPinLogo;

  private LayoutMapPinBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPin,
      @NonNull ImageView ivPinLogo) {
    this.rootView = rootView;
    this.ivPin = ivPin;
    this.ivPinLogo = ivPinLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMapPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMapPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here because attachToRoot is false. The root is
    // attached by addView below only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_map_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMapPinBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.iv_pin;
      ImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.iv_pin_logo;
      ImageView ivPinLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPinLogo == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after both children are found. A missing child is
      // therefore reported by ID before a wrongly typed root would throw ClassCastException.
      return new LayoutMapPinBinding((RelativeLayout) rootView, ivPin, ivPinLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
