/*
 * Wraps item_cart_photo, whose root is itself the single ImageView. getRoot and cartPhotoImageView
 * therefore return the same object, and bind does no child lookup.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class ItemCartPhotoBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView cartPhotoImageView;

  private ItemCartPhotoBinding(@NonNull ImageView rootView,
      @NonNull ImageView cartPhotoImageView) {
    this.rootView = rootView;
    this.cartPhotoImageView = cartPhotoImageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCartPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation happens without attaching. When a parent is given, it only supplies layout params
    // until addView runs.
    View root = inflater.inflate(R.layout.item_cart_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCartPhotoBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check gives a
    // NullPointerException carrying the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with ClassCastException.
    ImageView cartPhotoImageView = (ImageView) rootView;
    return new ItemCartPhotoBinding((ImageView) rootView, cartPhotoImageView);
  }
}
