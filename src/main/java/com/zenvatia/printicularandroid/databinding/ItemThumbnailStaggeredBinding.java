/*
 * Binds the item_thumbnail_staggered layout, a FrameLayout root reused as flBase together with a
 * thumbnail image, a tick image and a highlight text. inflate builds the tree and delegates to
 * bind, which checks the three children in order and throws on the first absent one, so every
 * field of a returned binding is non-null.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemThumbnailStaggeredBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final FrameLayout flBase;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final ImageView ivTick;

  @NonNull
  public final TextView tvHighlight;

  private ItemThumbnailStaggeredBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flBase, @NonNull ImageView ivThumbnail, @NonNull ImageView ivTick,
      @NonNull TextView tvHighlight) {
    this.rootView = rootView;
    this.flBase = flBase;
    this.ivThumbnail = ivThumbnail;
    this.ivTick = ivTick;
    this.tvHighlight = tvHighlight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThumbnailStaggeredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThumbnailStaggeredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so layout parameters come from parent while attachment stays
    // under the caller's flag.
    View root = inflater.inflate(R.layout.item_thumbnail_staggered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThumbnailStaggeredBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root must be a FrameLayout; otherwise this cast throws ClassCastException before any
      // ID is checked.
      FrameLayout flBase = (FrameLayout) rootView;

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      // If iv_thumbnail was found but iv_tick was not, the break leaves id at iv_tick and the
      // exception names that resource.
      id = R.id.iv_tick;
      ImageView ivTick = ViewBindings.findChildViewById(rootView, id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.tv_highlight;
      TextView tvHighlight = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlight == null) {
        break missingId;
      }

      return new ItemThumbnailStaggeredBinding((FrameLayout) rootView, flBase, ivThumbnail, ivTick,
          tvHighlight);
    }
    // getResourceName converts the numeric id to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
