/*
 * Gives typed access to the views of the activity_crop_frame layout: the app bar, reset and rotate
 * buttons, a container with a photo and a frame image, and an included toolbar. inflate creates
 * the layout and passes its root to bind. bind looks up each child by ID in order and, through a
 * labelled block, throws a NullPointerException naming the first missing one. A returned binding
 * therefore always holds every view.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvatia.printicularandroid.R;

public final class ActivityCropFrameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnRotate;

  @NonNull
  public final ConstraintLayout clImages;

  /**
   * Not a child lookup. bind sets this to the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView ivFrame;

  @NonNull
  public final ImageView ivPhoto;

  /**
   * A nested binding of the same toolbar type the place-order screen uses. It is built from the
   * included view by LayoutToolbarBinding.bind.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  private ActivityCropFrameBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull Button btnReset, @NonNull Button btnRotate,
      @NonNull ConstraintLayout clImages, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView ivFrame, @NonNull ImageView ivPhoto,
      @NonNull LayoutToolbarBinding layoutToolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnReset = btnReset;
    this.btnRotate = btnRotate;
    this.clImages = clImages;
    this.constraintLayout = constraintLayout;
    this.ivFrame = ivFrame;
    this.ivPhoto = ivPhoto;
    this.layoutToolbar = layoutToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the layout root itself is returned. parent is
    // used only for layout params unless attachToParent adds the root by hand.
    View root = inflater.inflate(R.layout.activity_crop_frame, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropFrameBinding bind(@NonNull View rootView) {
    // The last ID tried, kept so the error path can name the missing view.
    int id;
    // Every null lookup breaks out of this block to the exception below, skipping the constructor.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      Button btnReset = rootView.findViewById(id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      Button btnRotate = rootView.findViewById(id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.cl_images;
      ConstraintLayout clImages = rootView.findViewById(id);
      if (clImages == null) {
        break missingId;
      }

      // Reuses the root with no lookup, so this step cannot fail. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.iv_frame;
      ImageView ivFrame = rootView.findViewById(id);
      if (ivFrame == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // The toolbar must exist before its nested binding is built. The nested binding is the last
      // piece the constructor needs.
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      return new ActivityCropFrameBinding((ConstraintLayout) rootView, appBar, btnReset, btnRotate,
          clImages, constraintLayout, ivFrame, ivPhoto, binding_layoutToolbar);
    }
    // Turns the failing numeric ID into its resource name, such as
    // com.zenvatia.printicularandroid:id/iv_photo, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
