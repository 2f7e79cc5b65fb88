/*
 * Gives typed access to the bottom_sheet_order_images layout, whose one required child is the
 * recycler_view_image list. inflate builds the layout and passes its root to bind. bind checks
 * that the list exists, casts the root to ConstraintLayout and returns the binding; if the list is
 * absent, it throws NullPointerException naming the id.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class BottomSheetOrderImagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewImage;

  private BottomSheetOrderImagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewImage) {
    this.rootView = rootView;
    this.recyclerViewImage = recyclerViewImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetOrderImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetOrderImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off here so the return value is the new root rather than the parent;
    // attaching happens just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_order_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetOrderImagesBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.recycler_view_image;
      RecyclerView recyclerViewImage = rootView.findViewById(id);
      if (recyclerViewImage == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new BottomSheetOrderImagesBinding((ConstraintLayout) rootView, recyclerViewImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
