/*
 * Holds the views of the inner photo layout, which ItemPhotoNewBinding.bind builds from its
 * photoViewLayout child. bind casts the root to ConstraintLayout first, then finds six required
 * children by id in a fixed order. It throws NullPointerException naming the first missing one, so
 * no partly filled holder is ever returned. clPhotoRoot is not a separate child: it is the root
 * itself, so it and getRoot return the same object.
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
import com.zenvatia.printicularandroid.ui.shadowimageview.ShadowImageView;

public final class ItemPhotoNewInnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. Changing its size or visibility changes the whole item.
   */
  @NonNull
  public final ConstraintLayout clPhotoRoot;

  @NonNull
  public final ImageView ivFrame;

  @NonNull
  public final ImageView ivPhoto;

  /**
   * The lookup casts to ShadowImageView, so a plain ImageView under this id throws
   * ClassCastException.
   */
  @NonNull
  public final ShadowImageView ivPhotoShadow;

  @NonNull
  public final TextView tvCropIcon;

  @NonNull
  public final TextView tvPreviewIcon;

  @NonNull
  public final TextView warningTextView;

  private ItemPhotoNewInnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPhotoRoot, @NonNull ImageView ivFrame, @NonNull ImageView ivPhoto,
      @NonNull ShadowImageView ivPhotoShadow, @NonNull TextView tvCropIcon,
      @NonNull TextView tvPreviewIcon, @NonNull TextView warningTextView) {
    this.rootView = rootView;
    this.clPhotoRoot = clPhotoRoot;
    this.ivFrame = ivFrame;
    this.ivPhoto = ivPhoto;
    this.ivPhotoShadow = ivPhotoShadow;
    this.tvCropIcon = tvCropIcon;
    this.tvPreviewIcon = tvPreviewIcon;
    this.warningTextView = warningTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoNewInnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoNewInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here. The three-argument form adds the view to parent itself when
    // asked, and a null parent with true throws from addView.
    View root = inflater.inflate(R.layout.item_photo_new_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoNewInnerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup so that a break leaves it pointing at the missing view.
    missingId: {
      // Casting the root first means a root of any other type fails before any child lookup runs.
      ConstraintLayout clPhotoRoot = (ConstraintLayout) rootView;

      id = R.id.ivFrame;
      ImageView ivFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivFrame == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ivPhotoShadow;
      ShadowImageView ivPhotoShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoShadow == null) {
        break missingId;
      }

      id = R.id.tvCropIcon;
      TextView tvCropIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvCropIcon == null) {
        break missingId;
      }

      id = R.id.tvPreviewIcon;
      TextView tvPreviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewIcon == null) {
        break missingId;
      }

      id = R.id.warningTextView;
      TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as clPhotoRoot.
      return new ItemPhotoNewInnerBinding((ConstraintLayout) rootView, clPhotoRoot, ivFrame,
          ivPhoto, ivPhotoShadow, tvCropIcon, tvPreviewIcon, warningTextView);
    }
    // The id is resolved to its resource name, for example one ending in id/warningTextView if
    // that view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
