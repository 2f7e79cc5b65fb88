/*
 * Holds the views of a product card with a CardView root. bind looks up seven required children by
 * id, in declaration order, and throws NullPointerException on the first that is missing. Only
 * after all are found does it cast the root and build the holder. Unlike the other item bindings
 * here, flBase is a ConstraintLayout found by id inside the card, not the root itself, so getRoot
 * and flBase return different views.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemProductFeatureThumbnailBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A child container inside the card, separate from rootView.
   */
  @NonNull
  public final ConstraintLayout flBase;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final ImageView ivTick;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProductLongDescription;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvShipping;

  /**
   * Private, so every instance has all seven views resolved by bind.
   */
  private ItemProductFeatureThumbnailBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout flBase, @NonNull ImageView ivThumbnail, @NonNull ImageView ivTick,
      @NonNull TextView tvPrice, @NonNull TextView tvProductLongDescription,
      @NonNull TextView tvProductName, @NonNull TextView tvShipping) {
    this.rootView = rootView;
    this.flBase = flBase;
    this.ivThumbnail = ivThumbnail;
    this.ivTick = ivTick;
    this.tvPrice = tvPrice;
    this.tvProductLongDescription = tvProductLongDescription;
    this.tvProductName = tvProductName;
    this.tvShipping = tvShipping;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductFeatureThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the card has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductFeatureThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to inflate. The addView below does it, and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_product_feature_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductFeatureThumbnailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break reports exactly the view that returned null. If
    // both iv_tick and tv_shipping are missing, iv_tick is named because it is checked first.
    missingId: {
      id = R.id.fl_base;
      // The lookup's result is cast to ConstraintLayout. Another view type under fl_base throws
      // ClassCastException.
      ConstraintLayout flBase = ViewBindings.findChildViewById(rootView, id);
      if (flBase == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_tick;
      ImageView ivTick = ViewBindings.findChildViewById(rootView, id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_long_description;
      TextView tvProductLongDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProductLongDescription == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_shipping;
      TextView tvShipping = ViewBindings.findChildViewById(rootView, id);
      if (tvShipping == null) {
        break missingId;
      }

      // The root must be a CardView, and this cast runs only after all seven lookups succeed.
      return new ItemProductFeatureThumbnailBinding((CardView) rootView, flBase, ivThumbnail, ivTick,
          tvPrice, tvProductLongDescription, tvProductName, tvShipping);
    }
    // The missing id is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
