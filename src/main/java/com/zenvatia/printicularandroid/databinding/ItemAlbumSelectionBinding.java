/*
 * Binds the item_album_selection layout: a LinearLayout root that is also the flBase field, plus a
 * FrameLayout, a SquareHeightImageView and the album name TextView. bind casts the root first and
 * then finds the three children by id in order. The first child not found stops bind with a
 * NullPointerException naming that id.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.SquareHeightImageView;

public final class ItemAlbumSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout flBase;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final SquareHeightImageView ivAlbumCover;

  @NonNull
  public final TextView tvAlbumName;

  private ItemAlbumSelectionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout flBase,
      @NonNull FrameLayout frameLayout, @NonNull SquareHeightImageView ivAlbumCover,
      @NonNull TextView tvAlbumName) {
    this.rootView = rootView;
    this.flBase = flBase;
    this.frameLayout = frameLayout;
    this.ivAlbumCover = ivAlbumCover;
    this.tvAlbumName = tvAlbumName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation lets parent shape the layout params; attaching afterward needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_album_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumSelectionBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when a child is also missing; flBase and getRoot() are the same
      // object.
      LinearLayout flBase = (LinearLayout) rootView;

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.iv_album_cover;
      // The found view must be a SquareHeightImageView, or this assignment throws
      // ClassCastException.
      SquareHeightImageView ivAlbumCover = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumCover == null) {
        break missingId;
      }

      id = R.id.tv_album_name;
      TextView tvAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumName == null) {
        break missingId;
      }

      // The root is cast again, giving the same object as flBase.
      return new ItemAlbumSelectionBinding((LinearLayout) rootView, flBase, frameLayout, ivAlbumCover,
          tvAlbumName);
    }
    // For example, with frame_layout present and iv_album_cover absent, id is R.id.iv_album_cover,
    // and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
