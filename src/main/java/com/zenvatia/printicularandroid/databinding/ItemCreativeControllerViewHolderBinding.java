/*
 * Wraps item_creative_controller_view_holder: a CardView holding three RecyclerViews, a show-more
 * button, two title texts, an inner ConstraintLayout and two included separators. bind resolves
 * nine children in declaration order and wraps each separator include in its own
 * LayoutSeparatorBinding. It returns a holder only when all are present; otherwise it throws
 * naming the first absent id. The inflate overloads create the tree and defer to bind, so every
 * path yields either a complete holder or an exception.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemCreativeControllerViewHolderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button buttonShowMore;

  /**
   * Unlike layouts whose inner ConstraintLayout is the root, this one is a child found by id under
   * the CardView root.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final RecyclerView recyclerViewAddSize;

  @NonNull
  public final RecyclerView recyclerViewLineItems;

  @NonNull
  public final RecyclerView recyclerViewProductCategories;

  /**
   * seperator1 and seperator2 are separate LayoutSeparatorBinding instances, one per include,
   * named as the seperator1 and seperator2 ids are spelled.
   */
  @NonNull
  public final LayoutSeparatorBinding seperator1;

  @NonNull
  public final LayoutSeparatorBinding seperator2;

  @NonNull
  public final TextView textViewProductCategoryTitle;

  @NonNull
  public final TextView textViewSizeTitle;

  private ItemCreativeControllerViewHolderBinding(@NonNull CardView rootView,
      @NonNull Button buttonShowMore, @NonNull ConstraintLayout constraintLayout,
      @NonNull RecyclerView recyclerViewAddSize, @NonNull RecyclerView recyclerViewLineItems,
      @NonNull RecyclerView recyclerViewProductCategories, @NonNull LayoutSeparatorBinding seperator1,
      @NonNull LayoutSeparatorBinding seperator2, @NonNull TextView textViewProductCategoryTitle,
      @NonNull TextView textViewSizeTitle) {
    this.rootView = rootView;
    this.buttonShowMore = buttonShowMore;
    this.constraintLayout = constraintLayout;
    this.recyclerViewAddSize = recyclerViewAddSize;
    this.recyclerViewLineItems = recyclerViewLineItems;
    this.recyclerViewProductCategories = recyclerViewProductCategories;
    this.seperator1 = seperator1;
    this.seperator2 = seperator2;
    this.textViewProductCategoryTitle = textViewProductCategoryTitle;
    this.textViewSizeTitle = textViewSizeTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreativeControllerViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreativeControllerViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params and attaching is done below, so the return value
    // is the CardView root either way.
    View root = inflater.inflate(R.layout.item_creative_controller_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreativeControllerViewHolderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent only the first, counting from
      // buttonShowMore, is reported.
      id = R.id.buttonShowMore;
      Button buttonShowMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowMore == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.recyclerViewAddSize;
      RecyclerView recyclerViewAddSize = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAddSize == null) {
        break missingId;
      }

      id = R.id.recyclerViewLineItems;
      RecyclerView recyclerViewLineItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLineItems == null) {
        break missingId;
      }

      id = R.id.recyclerViewProductCategories;
      RecyclerView recyclerViewProductCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProductCategories == null) {
        break missingId;
      }

      id = R.id.seperator1;
      // The include's root has no fixed widget type, so it is found as a plain View and handed to
      // LayoutSeparatorBinding.bind.
      View seperator1 = ViewBindings.findChildViewById(rootView, id);
      if (seperator1 == null) {
        break missingId;
      }
      // This nested bind runs before seperator2 and the title texts are checked. An exception from
      // it propagates directly instead of through the missingId path.
      LayoutSeparatorBinding binding_seperator1 = LayoutSeparatorBinding.bind(seperator1);

      id = R.id.seperator2;
      View seperator2 = ViewBindings.findChildViewById(rootView, id);
      if (seperator2 == null) {
        break missingId;
      }
      LayoutSeparatorBinding binding_seperator2 = LayoutSeparatorBinding.bind(seperator2);

      id = R.id.textViewProductCategoryTitle;
      TextView textViewProductCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductCategoryTitle == null) {
        break missingId;
      }

      id = R.id.textViewSizeTitle;
      TextView textViewSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSizeTitle == null) {
        break missingId;
      }

      // The CardView cast comes only after all nine lookups, so a missing child is reported ahead
      // of a wrong root type.
      return new ItemCreativeControllerViewHolderBinding((CardView) rootView, buttonShowMore,
          constraintLayout, recyclerViewAddSize, recyclerViewLineItems, recyclerViewProductCategories,
          binding_seperator1, binding_seperator2, textViewProductCategoryTitle, textViewSizeTitle);
    }
    // Example: if every view but textViewSizeTitle is found, id still holds R.id.textViewSizeTitle
    // from its assignment, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
