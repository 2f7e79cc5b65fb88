/*
 * Maps the item_special_product_view_holder layout onto an ImageView and two TextViews under a
 * ConstraintLayout root. Callers either inflate the layout, which then calls bind, or pass an
 * already inflated tree to bind. Either way, the result holds references to the live views, so
 * changes made through the fields show in that tree.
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

public final class ItemSpecialProductViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewProductImage;

  @NonNull
  public final TextView textViewProductName;

  @NonNull
  public final TextView textViewProductPrice;

  private ItemSpecialProductViewHolderBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemSpecialProductViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for when no parent exists yet; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpecialProductViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the call returns the new root. When
    // attachToParent is true, the root is added just after.
    View root = inflater.inflate(R.layout.item_special_product_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpecialProductViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // break exits this block with id set to the failed lookup. The block otherwise ends only
    // through return, so the code after it runs only for a missing view.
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

      // Reached only when all three lookups succeeded, so every field of the binding is non-null,
      // as its annotations state.
      return new ItemSpecialProductViewHolderBinding((ConstraintLayout) rootView, imageViewProductImage,
          textViewProductName, textViewProductPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
