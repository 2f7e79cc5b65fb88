/*
 * Wraps the fragment_thumbnail_holder layout, whose only bound child is the included thumbnail
 * display. bind finds the include by id and binds its inner views through
 * ViewThumbnailDisplayBinding.bind. The ConstraintLayout root is exposed through getRoot.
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

public final class FragmentThumbnailHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewThumbnailDisplayBinding includeThumbnailDisplay;

  private FragmentThumbnailHolderBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentThumbnailHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThumbnailHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false yields parent-typed layout params; attaching, if asked,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_thumbnail_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThumbnailHolderBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.include_thumbnail_display;
      View includeThumbnailDisplay = ViewBindings.findChildViewById(rootView, id);
      if (includeThumbnailDisplay == null) {
        break missingId;
      }
      // Any missing view inside the included layout is reported by that nested bind with its own
      // id.
      ViewThumbnailDisplayBinding binding_includeThumbnailDisplay = ViewThumbnailDisplayBinding.bind(includeThumbnailDisplay);

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new FragmentThumbnailHolderBinding((ConstraintLayout) rootView,
          binding_includeThumbnailDisplay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
