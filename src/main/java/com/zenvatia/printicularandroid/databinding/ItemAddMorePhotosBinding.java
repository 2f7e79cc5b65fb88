/*
 * Binds the item_add_more_photos layout: a ConstraintLayout root with a required TextView and a
 * required FrameLayout. inflate builds the tree and calls bind, which looks up
 * add_more_photos_text, then ll_button. The first one missing is named in a NullPointerException.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemAddMorePhotosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addMorePhotosText;

  @NonNull
  public final FrameLayout llButton;

  private ItemAddMorePhotosBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addMorePhotosText, @NonNull FrameLayout llButton) {
    this.rootView = rootView;
    this.addMorePhotosText = addMorePhotosText;
    this.llButton = llButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddMorePhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddMorePhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; if attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.item_add_more_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddMorePhotosBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.add_more_photos_text;
      TextView addMorePhotosText = ViewBindings.findChildViewById(rootView, id);
      if (addMorePhotosText == null) {
        break missingId;
      }

      // Reached only if add_more_photos_text exists, so a missing ll_button is reported only when
      // the text view is present.
      id = R.id.ll_button;
      FrameLayout llButton = ViewBindings.findChildViewById(rootView, id);
      if (llButton == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new ItemAddMorePhotosBinding((ConstraintLayout) rootView, addMorePhotosText, llButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
