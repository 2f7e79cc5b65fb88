/*
 * Wraps the static photo-book page layout, exposing the root under a second name, a nested
 * progress-bar binding, a photo image, a page container and a page-number text view. The inflate
 * overloads produce the view and hand it to bind. bind casts the root, then looks up each child in
 * a fixed order, wrapping the progress-bar view through LayoutProgressBarBinding.bind as soon as
 * it is found. The first id not found ends the lookups and is named in a thrown
 * NullPointerException; otherwise all parts go into the private constructor.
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
public final class ItemPhotoBookStaticPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Wrapper from LayoutProgressBarBinding.bind around the view with id flProgressBar.
   */
  @NonNull
  public final LayoutProgressBarBinding flProgressBar;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ConstraintLayout layoutPage;

  @NonNull
  public final TextView tvPageNumber;

  private ItemPhotoBookStaticPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull LayoutProgressBarBinding flProgressBar,
      @NonNull ImageView ivPhoto, @NonNull ConstraintLayout layoutPage,
      @NonNull TextView tvPageNumber) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.flProgressBar = flProgressBar;
    this.ivPhoto = ivPhoto;
    this.layoutPage = layoutPage;
    this.tvPageNumber = tvPageNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoBookStaticPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoBookStaticPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives this page root rather than the parent.
    View root = inflater.inflate(R.layout.item_photo_book_static_page, parent, false);
    // A null parent with a true flag fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoBookStaticPageBinding bind(@NonNull View rootView) {
    // A wrong root type throws ClassCastException here, before any child lookup.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    // Holds the id being searched so the exception names it.
    int id;
    missingId: {
      id = R.id.flProgressBar;
      View flProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (flProgressBar == null) {
        break missingId;
      }
      // Wrapped before ivPhoto is looked up, so the lookups run progress bar, photo, page, number.
      LayoutProgressBarBinding binding_flProgressBar = LayoutProgressBarBinding.bind(flProgressBar);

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

      return new ItemPhotoBookStaticPageBinding((ConstraintLayout) rootView, constraintLayout,
          binding_flProgressBar, ivPhoto, layoutPage, tvPageNumber);
    }
    // For example, flProgressBar and ivPhoto found but layoutPage absent names layoutPage's
    // resource, and tvPageNumber is then never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
