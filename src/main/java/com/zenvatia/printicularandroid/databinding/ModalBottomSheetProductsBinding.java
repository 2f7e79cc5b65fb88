/*
 * Holds typed references to the views of the product-selection bottom sheet layout, whose root is
 * a MaterialCardView. Both inflate overloads inflate the layout without attaching it, add it to
 * the parent only when asked, and pass the root to bind. bind looks up each required child by ID
 * and either builds the immutable holder or throws with the name of the first missing ID. Callers
 * reach the views through the public final fields and the root through getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenvatia.printicularandroid.R;

public final class ModalBottomSheetProductsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardViewProductSelection;

  @NonNull
  public final ConstraintLayout constraintLayoutProductSelection;

  @NonNull
  public final ImageView imageViewHandle;

  @NonNull
  public final RecyclerView recyclerViewProducts;

  @NonNull
  public final TextView textViewTitle;

  private ModalBottomSheetProductsBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardViewProductSelection,
      @NonNull ConstraintLayout constraintLayoutProductSelection,
      @NonNull ImageView imageViewHandle, @NonNull RecyclerView recyclerViewProducts,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.cardViewProductSelection = cardViewProductSelection;
    this.constraintLayoutProductSelection = constraintLayoutProductSelection;
    this.imageViewHandle = imageViewHandle;
    this.recyclerViewProducts = recyclerViewProducts;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalBottomSheetProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalBottomSheetProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent only for layout parameters; attaching happens separately, so
    // bind always receives the layout root and not the parent that inflate would return when
    // attaching.
    View root = inflater.inflate(R.layout.modal_bottom_sheet_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalBottomSheetProductsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump past the constructor call. id always holds
    // the last ID searched, so the code after the block names the view that was not found.
    missingId: {
      // The root is cast rather than looked up, so cardViewProductSelection and rootView are the
      // same object; a root of any other type throws ClassCastException before any lookup runs.
      MaterialCardView cardViewProductSelection = (MaterialCardView) rootView;

      id = R.id.constraintLayoutProductSelection;
      ConstraintLayout constraintLayoutProductSelection = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutProductSelection == null) {
        break missingId;
      }

      id = R.id.imageViewHandle;
      ImageView imageViewHandle = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHandle == null) {
        break missingId;
      }

      id = R.id.recyclerViewProducts;
      RecyclerView recyclerViewProducts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProducts == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new ModalBottomSheetProductsBinding((MaterialCardView) rootView,
          cardViewProductSelection, constraintLayoutProductSelection, imageViewHandle,
          recyclerViewProducts, textViewTitle);
    }
    // getResourceName turns the numeric ID into its resource name for the message, and the failure
    // is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
