/*
 * Gives typed access to the order-item screen laid out in R.layout.fragment_order_item_info_2: two
 * buttons, a pair of image buttons for adding and subtracting copies, a recycler view and four
 * text views. Either inflate overload builds the tree and passes its root to bind, or bind wraps
 * an existing tree. bind looks up the nine children by id in a fixed order and stops at the first
 * one missing, throwing with that id's resource name. A constructed instance therefore has every
 * field set to a non-null view, and it keeps no other state.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Fields are public and final, so callers read the views directly, but the instance itself cannot
 * be rebound to another tree.
 */
public final class FragmentOrderItemInfo2Binding implements ViewBinding {
  /**
   * Reachable only through getRoot; bind casts the root to ConstraintLayout before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDepositMessageTitle;

  @NonNull
  public final Button buttonOrderDetails;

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
  public final TextView textViewDepositMessage;

  /**
   * Private, so construction goes through bind, which has already checked each argument for null.
   */
  private FragmentOrderItemInfo2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDepositMessageTitle, @NonNull Button buttonOrderDetails,
      @NonNull ImageButton imageButtonAddCopies, @NonNull ImageButton imageButtonSubtractCopies,
      @NonNull RecyclerView rvOrderItem, @NonNull TextView textViewAddMoreCopies,
      @NonNull TextView textViewAddMoreCopiesQuantity, @NonNull TextView textViewAllergenInfo,
      @NonNull TextView textViewDepositMessage) {
    this.rootView = rootView;
    this.buttonDepositMessageTitle = buttonDepositMessageTitle;
    this.buttonOrderDetails = buttonOrderDetails;
    this.imageButtonAddCopies = imageButtonAddCopies;
    this.imageButtonSubtractCopies = imageButtonSubtractCopies;
    this.rvOrderItem = rvOrderItem;
    this.textViewAddMoreCopies = textViewAddMoreCopies;
    this.textViewAddMoreCopiesQuantity = textViewAddMoreCopiesQuantity;
    this.textViewAllergenInfo = textViewAllergenInfo;
    this.textViewDepositMessage = textViewDepositMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderItemInfo2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied and the root stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderItemInfo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root, not the parent; parent
    // still provides the root's layout params.
    View root = inflater.inflate(R.layout.fragment_order_item_info_2, parent, false);
    // addView is called on parent directly, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderItemInfo2Binding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its id.
    int id;
    // Labeled block: each failed lookup breaks out with id set to the failing id. Checks follow
    // field order, so if both button_order_details and rv_order_item are missing, the message
    // names button_order_details.
    missingId: {
      id = R.id.button_deposit_message_title;
      // findChildViewById searches only the descendants of rootView and returns null when none has
      // the id.
      Button buttonDepositMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonDepositMessageTitle == null) {
        break missingId;
      }

      id = R.id.button_order_details;
      Button buttonOrderDetails = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderDetails == null) {
        break missingId;
      }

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

      id = R.id.text_view_deposit_message;
      TextView textViewDepositMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewDepositMessage == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; a root that is not a ConstraintLayout
      // fails the cast here with ClassCastException.
      return new FragmentOrderItemInfo2Binding((ConstraintLayout) rootView,
          buttonDepositMessageTitle, buttonOrderDetails, imageButtonAddCopies,
          imageButtonSubtractCopies, rvOrderItem, textViewAddMoreCopies, textViewAddMoreCopiesQuantity,
          textViewAllergenInfo, textViewDepositMessage);
    }
    // Resolves the failing integer id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so bind's @NonNull return holds; callers that can tolerate
    // a missing view must catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
