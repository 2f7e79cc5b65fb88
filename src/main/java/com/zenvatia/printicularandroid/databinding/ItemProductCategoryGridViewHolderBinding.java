/*
 * Holds the two views of a category grid cell, an image and a name text. bind looks both up by id
 * in order and throws NullPointerException naming the first that is missing. It then casts the
 * root to ConstraintLayout. Both inflate overloads end in bind, so every instance has both views.
 * ItemProductCategoryLinearViewHolderBinding uses the same two id names but is built from its own
 * layout resource.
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

public final class ItemProductCategoryGridViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final TextView textViewProductCategoryName;

  /**
   * Private, so a holder exists only after bind has found both views.
   */
  private ItemProductCategoryGridViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewImage, @NonNull TextView textViewProductCategoryName) {
    this.rootView = rootView;
    this.imageViewImage = imageViewImage;
    this.textViewProductCategoryName = textViewProductCategoryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductCategoryGridViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductCategoryGridViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach false, and parent.addView is called separately.
    // With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_product_category_grid_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductCategoryGridViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so if imageViewImage is missing the error names it, even when
    // the text view is missing too.
    missingId: {
      id = R.id.imageViewImage;
      // The result is cast to ImageView. A view of another class under this id throws
      // ClassCastException instead of taking the missing-view path.
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      id = R.id.textViewProductCategoryName;
      TextView textViewProductCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductCategoryName == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException here, after both
      // children were found.
      return new ItemProductCategoryGridViewHolderBinding((ConstraintLayout) rootView, imageViewImage,
          textViewProductCategoryName);
    }
    // The numeric id is resolved to its name so the message shows which entry the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
