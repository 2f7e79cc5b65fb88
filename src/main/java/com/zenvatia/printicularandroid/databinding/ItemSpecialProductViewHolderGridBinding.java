/*
 * Binds the item_special_product_view_holder_grid layout to an image and two text views under a
 * ConstraintLayout root. It looks up the same three ids as the other special product bindings in
 * this package. However, inflate reads its own layout resource. bind itself accepts any tree whose
 * root is a ConstraintLayout and which contains those three ids.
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

public final class ItemSpecialProductViewHolderGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewProductImage;

  @NonNull
  public final TextView textViewProductName;

  @NonNull
  public final TextView textViewProductPrice;

  private ItemSpecialProductViewHolderGridBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemSpecialProductViewHolderGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, with no parent involved at all.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpecialProductViewHolderGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params because attachToRoot is false.
    // Attaching is left to the check below.
    View root = inflater.inflate(R.layout.item_special_product_view_holder_grid, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpecialProductViewHolderGridBinding bind(@NonNull View rootView) {
    int id;
    // Ids are tried image first, then name, then price. The first null stops the search, and id
    // keeps that value.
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

      return new ItemSpecialProductViewHolderGridBinding((ConstraintLayout) rootView, imageViewProductImage,
          textViewProductName, textViewProductPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the missing view's resource name, such as one ending in
    // text_view_product_name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
