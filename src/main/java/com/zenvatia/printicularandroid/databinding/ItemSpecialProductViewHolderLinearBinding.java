/*
 * Gives the item_special_product_view_holder_linear layout typed fields for its product image,
 * name and price views. inflate loads the layout and forwards the new tree to bind. bind fetches
 * each child by id and constructs the binding only when all three are found. Otherwise it throws
 * with the name of the missing id.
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

public final class ItemSpecialProductViewHolderLinearBinding implements ViewBinding {
  /**
   * The ConstraintLayout at the top of the layout, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewProductImage;

  @NonNull
  public final TextView textViewProductName;

  @NonNull
  public final TextView textViewProductPrice;

  private ItemSpecialProductViewHolderLinearBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewProductImage, @NonNull TextView textViewProductName,
      @NonNull TextView textViewProductPrice) {
    this.rootView = rootView;
    this.imageViewProductImage = imageViewProductImage;
    this.textViewProductName = textViewProductName;
    this.textViewProductPrice = textViewProductPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpecialProductViewHolderLinearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpecialProductViewHolderLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the result is this layout's root view whichever branch
    // follows.
    View root = inflater.inflate(R.layout.item_special_product_view_holder_linear, parent, false);
    if (attachToParent) {
      // Skipped when attachToParent is false; when it is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpecialProductViewHolderLinearBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first. After a break, id names the view that failed, and later
    // lookups are not attempted.
    missingId: {
      id = R.id.image_view_product_image;
      ImageView imageViewProductImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProductImage == null) {
        break missingId;
      }

      id = R.id.text_view_product_name;
      TextView textViewProductName = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductName == null) {
        break missingId;
      }

      id = R.id.text_view_product_price;
      TextView textViewProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductPrice == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when bind is handed a tree whose root is not a
      // ConstraintLayout.
      return new ItemSpecialProductViewHolderLinearBinding((ConstraintLayout) rootView,
          imageViewProductImage, textViewProductName, textViewProductPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
