/*
 * Binds the image preview dialog: a RecyclerView of previews and an add-to-cart ImageButton inside
 * a CardView root. inflate builds the views and passes the root to bind, which finds both children
 * by id and throws naming the first missing one.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class DialogImagePreviewBinding implements ViewBinding {
  /**
   * The root is a CardView, so getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView previewRecyclerView;

  @NonNull
  public final ImageButton toggleAddToCart;

  private DialogImagePreviewBinding(@NonNull CardView rootView,
      @NonNull RecyclerView previewRecyclerView, @NonNull ImageButton toggleAddToCart) {
    this.rootView = rootView;
    this.previewRecyclerView = previewRecyclerView;
    this.toggleAddToCart = toggleAddToCart;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; a true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.dialog_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImagePreviewBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.preview_recycler_view;
      RecyclerView previewRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (previewRecyclerView == null) {
        break missingId;
      }

      // Checked only after the preview list is found, so when both are absent the message names
      // preview_recycler_view.
      id = R.id.toggle_add_to_cart;
      ImageButton toggleAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (toggleAddToCart == null) {
        break missingId;
      }

      // A root of any type other than CardView throws ClassCastException at this cast.
      return new DialogImagePreviewBinding((CardView) rootView, previewRecyclerView, toggleAddToCart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
