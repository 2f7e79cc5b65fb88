/*
 * Holds the views of one inflated cover-page item. Both inflate overloads end in bind, which looks
 * up every required child by id and only then builds the holder, so callers never get one with
 * empty fields. Two children, the progress bar and the thumbnail display, are wrapped in their own
 * nested bindings instead of being kept as plain views. The root itself is stored twice, as the
 * private rootView returned by getRoot and as the public constraintLayout.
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

public final class ItemPhotoBookWindowCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView. bind casts the root to get it and does not look it up by
   * id.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LayoutProgressBarBinding flProgressBar;

  @NonNull
  public final ViewThumbnailDisplayBinding includeThumbnailDisplay;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ConstraintLayout layoutPage;

  @NonNull
  public final TextView tvPageNumber;

  private ItemPhotoBookWindowCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull LayoutProgressBarBinding flProgressBar,
      @NonNull ViewThumbnailDisplayBinding includeThumbnailDisplay, @NonNull ImageView ivPhoto,
      @NonNull ConstraintLayout layoutPage, @NonNull TextView tvPageNumber) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.flProgressBar = flProgressBar;
    this.includeThumbnailDisplay = includeThumbnailDisplay;
    this.ivPhoto = ivPhoto;
    this.layoutPage = layoutPage;
    this.tvPageNumber = tvPageNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static ItemPhotoBookWindowCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching and calls addView itself afterwards, so the parent
   * still supplies layout params. If attachToParent is true and parent is null, addView throws
   * NullPointerException.
   */
  @NonNull
  public static ItemPhotoBookWindowCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_book_window_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoBookWindowCoverBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was null. The checks
    // run in this order. If both ivPhoto and tvPageNumber are missing, the error names ivPhoto.
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any child is
      // checked.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.flProgressBar;
      View flProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (flProgressBar == null) {
        break missingId;
      }
      // The found view is passed to the nested binding's bind, and that object is stored in place
      // of the raw view.
      LayoutProgressBarBinding binding_flProgressBar = LayoutProgressBarBinding.bind(flProgressBar);

      id = R.id.include_thumbnail_display;
      View includeThumbnailDisplay = ViewBindings.findChildViewById(rootView, id);
      if (includeThumbnailDisplay == null) {
        break missingId;
      }
      ViewThumbnailDisplayBinding binding_includeThumbnailDisplay = ViewThumbnailDisplayBinding.bind(includeThumbnailDisplay);

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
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

      return new ItemPhotoBookWindowCoverBinding((ConstraintLayout) rootView, constraintLayout,
          binding_flProgressBar, binding_includeThumbnailDisplay, ivPhoto, layoutPage, tvPageNumber);
    }
    // getResourceName turns the numeric id into its text name, for example one ending in
    // id/ivPhoto, so the exception message shows which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
