/*
 * Binds the item_view_product_thumbnail_group layout, exposing a RecyclerView of thumbnails, a
 * product-name text and an unavailable-notice text under a ConstraintLayout root. inflate builds
 * the tree and calls bind, which resolves the three children in order and throws naming the first
 * missing ID, so a returned binding has all three references.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemViewProductThumbnailGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the view reference is held; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerViewThumbnail;

  @NonNull
  public final TextView textViewProductName;

  @NonNull
  public final TextView textViewUnavailable;

  private ItemViewProductThumbnailGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewThumbnail, @NonNull TextView textViewProductName,
      @NonNull TextView textViewUnavailable) {
    this.rootView = rootView;
    this.recyclerViewThumbnail = recyclerViewThumbnail;
    this.textViewProductName = textViewProductName;
    this.textViewUnavailable = textViewUnavailable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewProductThumbnailGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewProductThumbnailGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only contributes layout parameters; a null parent with
    // attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.item_view_product_thumbnail_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewProductThumbnailGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.recycler_view_thumbnail;
      // The generic lookup result is assigned straight to RecyclerView, so a view of another type
      // under this ID would throw ClassCastException here.
      RecyclerView recyclerViewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewThumbnail == null) {
        break missingId;
      }

      id = R.id.text_view_product_name;
      TextView textViewProductName = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductName == null) {
        break missingId;
      }

      // Checked last, so when only text_view_unavailable is absent, id ends at it and the
      // exception names that resource.
      id = R.id.text_view_unavailable;
      TextView textViewUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnavailable == null) {
        break missingId;
      }

      return new ItemViewProductThumbnailGroupBinding((ConstraintLayout) rootView,
          recyclerViewThumbnail, textViewProductName, textViewUnavailable);
    }
    // id holds whichever lookup broke out, since every lookup assigns it first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
