/*
 * Gives typed access to the order-item screen laid out in R.layout.fragment_order_item_info: add
 * and subtract image buttons, a recycler view and four text views, one of them a header. Either
 * inflate overload builds the tree and passes its root to bind, or bind wraps an existing tree.
 * bind looks up the seven children by id in a fixed order and throws on the first one missing, so
 * every field of a built instance is non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

/**
 * Six of its ids, image_button_add_copies through text_view_allergen_info, are the same R.id
 * constants that FragmentOrderItemInfo2Binding uses; bind only searches the tree it is given, so
 * the two bindings never pick up each other's views.
 */
public final class FragmentOrderItemInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imageButtonAddCopies;

  @NonNull
  public final ImageButton imageButtonSubtractCopies;

  @NonNull
  public final RecyclerView rvOrderItem;

  @NonNull
  public final TextView textViewAddMoreCopies;

  @NonNull
  public final TextView textViewAddMoreCopiesQuantity;

  @NonNull
  public final TextView textViewAllergenInfo;

  @NonNull
  public final TextView tvOrderItemInfoHeader;

  /**
   * Private, so every instance comes from bind after all of its lookups have succeeded.
   */
  private FragmentOrderItemInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imageButtonAddCopies, @NonNull ImageButton imageButtonSubtractCopies,
      @NonNull RecyclerView rvOrderItem, @NonNull TextView textViewAddMoreCopies,
      @NonNull TextView textViewAddMoreCopiesQuantity, @NonNull TextView textViewAllergenInfo,
      @NonNull TextView tvOrderItemInfoHeader) {
    this.rootView = rootView;
    this.imageButtonAddCopies = imageButtonAddCopies;
    this.imageButtonSubtractCopies = imageButtonSubtractCopies;
    this.rvOrderItem = rvOrderItem;
    this.textViewAddMoreCopies = textViewAddMoreCopies;
    this.textViewAddMoreCopiesQuantity = textViewAddMoreCopiesQuantity;
    this.textViewAllergenInfo = textViewAllergenInfo;
    this.tvOrderItemInfoHeader = tvOrderItemInfoHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied and the caller must
    // attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_order_item_info, parent, false);
    // addView is called directly on parent, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderItemInfoBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its id.
    int id;
    // Labeled block: a failed lookup breaks out with id holding the failing id. Since
    // tv_order_item_info_header is checked last, it is named only when all six earlier views were
    // found.
    missingId: {
      id = R.id.image_button_add_copies;
      ImageButton imageButtonAddCopies = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonAddCopies == null) {
        break missingId;
      }

      id = R.id.image_button_subtract_copies;
      ImageButton imageButtonSubtractCopies = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSubtractCopies == null) {
        break missingId;
      }

      id = R.id.rv_order_item;
      RecyclerView rvOrderItem = ViewBindings.findChildViewById(rootView, id);
      if (rvOrderItem == null) {
        break missingId;
      }

      id = R.id.text_view_add_more_copies;
      TextView textViewAddMoreCopies = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddMoreCopies == null) {
        break missingId;
      }

      id = R.id.text_view_add_more_copies_quantity;
      TextView textViewAddMoreCopiesQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddMoreCopiesQuantity == null) {
        break missingId;
      }

      id = R.id.text_view_allergen_info;
      TextView textViewAllergenInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewAllergenInfo == null) {
        break missingId;
      }

      id = R.id.tv_order_item_info_header;
      TextView tvOrderItemInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderItemInfoHeader == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new FragmentOrderItemInfoBinding((ConstraintLayout) rootView, imageButtonAddCopies,
          imageButtonSubtractCopies, rvOrderItem, textViewAddMoreCopies, textViewAddMoreCopiesQuantity,
          textViewAllergenInfo, tvOrderItemInfoHeader);
    }
    // Maps the failing integer id to its resource name, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, which keeps bind's @NonNull contract for callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
