/*
 * Wraps the item_image_filter_view_holder layout in an object whose fields point at its image view
 * and its name text view. inflate builds the tree and delegates to bind. bind checks the image
 * first, then the name, and throws NullPointerException naming the first id it could not find.
 * getRoot returns the ConstraintLayout that bind was given.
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

public final class ItemImageFilterViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewImageFilter;

  @NonNull
  public final TextView textViewImageFilterName;

  private ItemImageFilterViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewImageFilter, @NonNull TextView textViewImageFilterName) {
    this.rootView = rootView;
    this.imageViewImageFilter = imageViewImageFilter;
    this.textViewImageFilterName = textViewImageFilterName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind received, as stored. Callers add it to a container themselves when
    // inflate was called without attaching.
    return rootView;
  }

  @NonNull
  public static ItemImageFilterViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageFilterViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_image_filter_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageFilterViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view_image_filter;
      ImageView imageViewImageFilter = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImageFilter == null) {
        break missingId;
      }

      // Example: if image_view_image_filter is found but text_view_image_filter_name is not, id
      // now holds the latter, and the thrown message ends with its resource name.
      id = R.id.text_view_image_filter_name;
      TextView textViewImageFilterName = ViewBindings.findChildViewById(rootView, id);
      if (textViewImageFilterName == null) {
        break missingId;
      }

      return new ItemImageFilterViewHolderBinding((ConstraintLayout) rootView, imageViewImageFilter,
          textViewImageFilterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
