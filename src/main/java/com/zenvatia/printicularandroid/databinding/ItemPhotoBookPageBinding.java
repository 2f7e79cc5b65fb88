/*
 * Wraps the editable photo-book page layout, exposing the root under a second name, a nested
 * thumbnail-display binding, an edit icon, a page container and a page-number text view. The
 * inflate overloads feed bind, and bind also accepts a view inflated elsewhere. bind casts the
 * root, then finds each child in order, wrapping the included thumbnail layout through
 * ViewThumbnailDisplayBinding.bind as soon as it is found. The first missing id stops the process
 * and is named in the exception.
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

@SuppressWarnings("all")
public final class ItemPhotoBookPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, set by the cast in bind.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * A wrapper produced by ViewThumbnailDisplayBinding.bind over the included layout, not a view.
   */
  @NonNull
  public final ViewThumbnailDisplayBinding includeThumbnailDisplay;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ConstraintLayout layoutPage;

  @NonNull
  public final TextView tvPageNumber;

  private ItemPhotoBookPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull ViewThumbnailDisplayBinding includeThumbnailDisplay, @NonNull ImageView ivEdit,
      @NonNull ConstraintLayout layoutPage, @NonNull TextView tvPageNumber) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.includeThumbnailDisplay = includeThumbnailDisplay;
    this.ivEdit = ivEdit;
    this.layoutPage = layoutPage;
    this.tvPageNumber = tvPageNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoBookPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoBookPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; attaching is handled below.
    View root = inflater.inflate(R.layout.item_photo_book_page, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoBookPageBinding bind(@NonNull View rootView) {
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    // Records the id under lookup so the error can name it.
    int id;
    missingId: {
      id = R.id.include_thumbnail_display;
      View includeThumbnailDisplay = ViewBindings.findChildViewById(rootView, id);
      if (includeThumbnailDisplay == null) {
        break missingId;
      }
      // Built right after its view is found, before ivEdit, layoutPage and tvPageNumber are
      // searched.
      ViewThumbnailDisplayBinding binding_includeThumbnailDisplay = ViewThumbnailDisplayBinding.bind(includeThumbnailDisplay);

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.layoutPage;
      ConstraintLayout layoutPage = ViewBindings.findChildViewById(rootView, id);
      if (layoutPage == null) {
        break missingId;
      }

      id = R.id.tvPageNumber;
      TextView tvPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPageNumber == null) {
        break missingId;
      }

      return new ItemPhotoBookPageBinding((ConstraintLayout) rootView, constraintLayout,
          binding_includeThumbnailDisplay, ivEdit, layoutPage, tvPageNumber);
    }
    // For example, include_thumbnail_display and ivEdit present but layoutPage absent names
    // layoutPage's resource.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
