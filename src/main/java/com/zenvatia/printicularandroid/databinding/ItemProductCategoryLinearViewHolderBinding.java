/*
 * Holds the two views of a category row in a linear list, an image and a name text. bind finds
 * both by id and throws on the first that is missing. It only then casts the root to
 * ConstraintLayout. The id names are the same as in ItemProductCategoryGridViewHolderBinding, but
 * inflate reads a different layout resource, so the two classes can drift apart if only one layout
 * is edited.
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

public final class ItemProductCategoryLinearViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final TextView textViewProductCategoryName;

  /**
   * Private, so callers must go through bind or inflate, which guarantees both fields are
   * non-null.
   */
  private ItemProductCategoryLinearViewHolderBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemProductCategoryLinearViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attaching is off, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductCategoryLinearViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told never to attach. The addView below does that when requested, and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_product_category_linear_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductCategoryLinearViewHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is set before its lookup, so the break leaves the id of the view that was absent.
    // The image is checked first.
    missingId: {
      id = R.id.imageViewImage;
      ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImage == null) {
        break missingId;
      }

      id = R.id.textViewProductCategoryName;
      // A found view that is not a TextView throws ClassCastException from this assignment instead
      // of the missing-view error.
      TextView textViewProductCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductCategoryName == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before a
      // wrong root type.
      return new ItemProductCategoryLinearViewHolderBinding((ConstraintLayout) rootView, imageViewImage,
          textViewProductCategoryName);
    }
    // The message carries the missing view's resource name, such as one ending in
    // id/imageViewImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
