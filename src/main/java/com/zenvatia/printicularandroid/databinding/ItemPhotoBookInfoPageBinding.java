/*
 * Wraps the photo-book info page, a ConstraintLayout containing an inner ConstraintLayout, an
 * image and a message text view. The inflate overloads produce a detached view, attach it if
 * asked, and pass it to bind. bind exposes the root under a second name, finds the three children
 * in a fixed order, and returns the wrapper or throws with the first missing id.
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
public final class ItemPhotoBookInfoPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root itself, not a child; layoutInfo is the separate inner container.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView ivInfoImage;

  @NonNull
  public final ConstraintLayout layoutInfo;

  @NonNull
  public final TextView tvInfoMessage;

  private ItemPhotoBookInfoPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView ivInfoImage,
      @NonNull ConstraintLayout layoutInfo, @NonNull TextView tvInfoMessage) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.ivInfoImage = ivInfoImage;
    this.layoutInfo = layoutInfo;
    this.tvInfoMessage = tvInfoMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoBookInfoPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoBookInfoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; the parent only lends layout params.
    View root = inflater.inflate(R.layout.item_photo_book_info_page, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoBookInfoPageBinding bind(@NonNull View rootView) {
    // Casting first means a wrong root type throws ClassCastException before any lookup.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    // Tracks the current lookup id so the exception after the block names it.
    int id;
    missingId: {
      id = R.id.ivInfoImage;
      ImageView ivInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoImage == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      // Typed as ConstraintLayout; a view with this id but of another type fails the assignment
      // cast here.
      ConstraintLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.tvInfoMessage;
      TextView tvInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoMessage == null) {
        break missingId;
      }

      return new ItemPhotoBookInfoPageBinding((ConstraintLayout) rootView, constraintLayout,
          ivInfoImage, layoutInfo, tvInfoMessage);
    }
    // For example, ivInfoImage and layoutInfo found but tvInfoMessage absent names tvInfoMessage's
    // resource.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
