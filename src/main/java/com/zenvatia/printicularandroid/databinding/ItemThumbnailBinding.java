/*
 * Binds the item_thumbnail layout: a ConstraintLayout root that also serves as flBase, plus a
 * thumbnail image, a tick image and a highlight text. inflate produces the tree and delegates to
 * bind, which resolves the three children in a fixed order and throws on the first one missing, so
 * callers get either every reference or none.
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

public final class ItemThumbnailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout flBase;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final ImageView ivTick;

  @NonNull
  public final TextView tvHighlight;

  /**
   * bind passes the root for both rootView and flBase, so they are the same object.
   */
  private ItemThumbnailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout flBase, @NonNull ImageView ivThumbnail,
      @NonNull ImageView ivTick, @NonNull TextView tvHighlight) {
    this.rootView = rootView;
    this.flBase = flBase;
    this.ivThumbnail = ivThumbnail;
    this.ivTick = ivTick;
    this.tvHighlight = tvHighlight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding manually keeps parent-derived layout parameters while letting
    // the caller choose attachment; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThumbnailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Assigned before any lookup since it is the root itself; a root that is not a
      // ConstraintLayout throws ClassCastException here rather than reaching the missing-ID path.
      ConstraintLayout flBase = (ConstraintLayout) rootView;

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_tick;
      ImageView ivTick = ViewBindings.findChildViewById(rootView, id);
      if (ivTick == null) {
        break missingId;
      }

      // Example: with iv_thumbnail and iv_tick present but tv_highlight absent, id ends as
      // tv_highlight and the exception names that resource.
      id = R.id.tv_highlight;
      TextView tvHighlight = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlight == null) {
        break missingId;
      }

      return new ItemThumbnailBinding((ConstraintLayout) rootView, flBase, ivThumbnail, ivTick,
          tvHighlight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
