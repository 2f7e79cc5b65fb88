/*
 * Gives typed access to the add-more-items layout: a ConstraintLayout root holding add and
 * subtract image buttons and two text views. Both inflate overloads end in bind, which looks up
 * each required child once and passes them to the private constructor. The fields never change
 * after that and point at views inside the inflated tree, so callers work on the live views rather
 * than on copies.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class LayoutAddMoreItemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root view itself, cast before any lookup, so it always refers to the same object
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutAddMoreItems;

  @NonNull
  public final ImageButton imageButtonAddCopies;

  @NonNull
  public final ImageButton imageButtonSubtractCopies;

  @NonNull
  public final TextView textViewAddMoreCopies;

  @NonNull
  public final TextView textViewAddMoreCopiesQuantity;

  private LayoutAddMoreItemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutAddMoreItems,
      @NonNull ImageButton imageButtonAddCopies, @NonNull ImageButton imageButtonSubtractCopies,
      @NonNull TextView textViewAddMoreCopies, @NonNull TextView textViewAddMoreCopiesQuantity) {
    this.rootView = rootView;
    this.constraintLayoutAddMoreItems = constraintLayoutAddMoreItems;
    this.imageButtonAddCopies = imageButtonAddCopies;
    this.imageButtonSubtractCopies = imageButtonSubtractCopies;
    this.textViewAddMoreCopies = textViewAddMoreCopies;
    this.textViewAddMoreCopiesQuantity = textViewAddMoreCopiesQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddMoreItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached, and its own layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddMoreItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call always passes false and attaches the view by hand below, so the value passed to
    // bind is the layout's own root and never the parent; attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_add_more_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddMoreItemsBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException, not with the missing-ID message.
    ConstraintLayout constraintLayoutAddMoreItems = (ConstraintLayout) rootView;

    int id;
    // id is set before each lookup, so after a break it still holds the ID that failed; if the add
    // button is found but the subtract button is not, the message names
    // image_button_subtract_copies.
    missingId: {
      id = R.id.image_button_add_copies;
      ImageButton imageButtonAddCopies = rootView.findViewById(id);
      if (imageButtonAddCopies == null) {
        break missingId;
      }

      id = R.id.image_button_subtract_copies;
      ImageButton imageButtonSubtractCopies = rootView.findViewById(id);
      if (imageButtonSubtractCopies == null) {
        break missingId;
      }

      id = R.id.text_view_add_more_copies;
      TextView textViewAddMoreCopies = rootView.findViewById(id);
      if (textViewAddMoreCopies == null) {
        break missingId;
      }

      id = R.id.text_view_add_more_copies_quantity;
      TextView textViewAddMoreCopiesQuantity = rootView.findViewById(id);
      if (textViewAddMoreCopiesQuantity == null) {
        break missingId;
      }

      return new LayoutAddMoreItemsBinding((ConstraintLayout) rootView,
          constraintLayoutAddMoreItems, imageButtonAddCopies, imageButtonSubtractCopies,
          textViewAddMoreCopies, textViewAddMoreCopiesQuantity);
    }
    // This is reached only through a break, and it turns the numeric ID into its resource name so
    // the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
