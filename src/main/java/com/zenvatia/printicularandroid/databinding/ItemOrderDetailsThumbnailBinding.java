/*
 * Wraps the item_order_details_thumbnail layout so its thumbnail image view can be reached through
 * a field instead of a lookup. Both creation paths end in bind, which finds the image under the
 * given root or throws with its resource name.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemOrderDetailsThumbnailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set once in the constructor and never null in a returned instance, since bind throws before
   * constructing when the lookup fails.
   */
  @NonNull
  public final ImageView imageViewThumbnail;

  private ItemOrderDetailsThumbnailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewThumbnail) {
    this.rootView = rootView;
    this.imageViewThumbnail = imageViewThumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderDetailsThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the addView branch is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderDetailsThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_order_details_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderDetailsThumbnailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, the only id that can reach the throw below is image_view_thumbnail.
      id = R.id.image_view_thumbnail;
      ImageView imageViewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThumbnail == null) {
        break missingId;
      }

      return new ItemOrderDetailsThumbnailBinding((ConstraintLayout) rootView, imageViewThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
