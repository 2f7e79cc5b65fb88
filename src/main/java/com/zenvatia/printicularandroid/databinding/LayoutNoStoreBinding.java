/*
 * Binds layout_no_store, a ConstraintLayout root holding an edit image and a text view, to final
 * fields. The inflate overloads create the tree and pass it to bind. bind resolves both children
 * and throws a NullPointerException naming the first one missing.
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

public final class LayoutNoStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewEdit;

  @NonNull
  public final TextView tvNoStore;

  private LayoutNoStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewEdit, @NonNull TextView tvNoStore) {
    this.rootView = rootView;
    this.imageViewEdit = imageViewEdit;
    this.tvNoStore = tvNoStore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only shapes layout parameters. Attaching is left to
    // the addView below, which runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_no_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoStoreBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The lookup uses the resource constant imageViewEdit, in camel case unlike tv_no_store
      // below. The layout must declare that ID under exactly this name for the lookup to succeed.
      id = R.id.imageViewEdit;
      ImageView imageViewEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEdit == null) {
        break missingId;
      }

      id = R.id.tv_no_store;
      TextView tvNoStore = ViewBindings.findChildViewById(rootView, id);
      if (tvNoStore == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed. A root that is not a ConstraintLayout
      // throws ClassCastException here rather than the missing-view error.
      return new LayoutNoStoreBinding((ConstraintLayout) rootView, imageViewEdit, tvNoStore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
