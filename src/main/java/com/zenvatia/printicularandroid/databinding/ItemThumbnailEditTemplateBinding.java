/*
 * Binds the item_thumbnail_edit_template layout, whose only required child is an included
 * sub-layout exposed as its own ViewThumbnailDisplayBinding. bind finds the include's view by ID
 * and then hands it to ViewThumbnailDisplayBinding.bind, so the nested binding's own checks run as
 * part of this one.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemThumbnailEditTemplateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding rather than a raw View, so callers reach the included views through
   * it.
   */
  @NonNull
  public final ViewThumbnailDisplayBinding includeThumbnailDisplay;

  private ItemThumbnailEditTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewThumbnailDisplayBinding includeThumbnailDisplay) {
    this.rootView = rootView;
    this.includeThumbnailDisplay = includeThumbnailDisplay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThumbnailEditTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThumbnailEditTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_thumbnail_edit_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThumbnailEditTemplateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.include_thumbnail_display;
      // The view found under this ID becomes the root passed to the nested bind below.
      View includeThumbnailDisplay = ViewBindings.findChildViewById(rootView, id);
      if (includeThumbnailDisplay == null) {
        break missingId;
      }
      // Nothing here catches exceptions, so anything the nested bind throws propagates unchanged
      // instead of going through the missing-ID message below.
      ViewThumbnailDisplayBinding binding_includeThumbnailDisplay = ViewThumbnailDisplayBinding.bind(includeThumbnailDisplay);

      return new ItemThumbnailEditTemplateBinding((ConstraintLayout) rootView,
          binding_includeThumbnailDisplay);
    }
    // Only a missing include reaches this message, so id is always include_thumbnail_display at
    // this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
