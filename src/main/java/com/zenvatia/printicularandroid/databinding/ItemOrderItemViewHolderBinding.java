/*
 * Wraps the order view-holder card layout, exposing its photo section as a nested binding, two
 * recycler views and a category title text view. The inflate overloads produce the view and route
 * it to bind, and bind also works with an existing view. bind looks up the four children in a
 * fixed order and stops at the first one absent, throwing with that id's resource name; otherwise
 * it returns a wrapper holding all of them.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

@SuppressWarnings("all")
public final class ItemOrderItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Not a view but a wrapper built by ItemPhotoNewInnerBinding.bind over the view with id
   * layout_photo.
   */
  @NonNull
  public final ItemPhotoNewInnerBinding layoutPhoto;

  @NonNull
  public final RecyclerView recyclerViewProductCategories;

  @NonNull
  public final RecyclerView recyclerViewProductList;

  @NonNull
  public final TextView textViewProductCategoryTitle;

  private ItemOrderItemViewHolderBinding(@NonNull CardView rootView,
      @NonNull ItemPhotoNewInnerBinding layoutPhoto,
      @NonNull RecyclerView recyclerViewProductCategories,
      @NonNull RecyclerView recyclerViewProductList, @NonNull TextView textViewProductCategoryTitle) {
    this.rootView = rootView;
    this.layoutPhoto = layoutPhoto;
    this.recyclerViewProductCategories = recyclerViewProductCategories;
    this.recyclerViewProductList = recyclerViewProductList;
    this.textViewProductCategoryTitle = textViewProductCategoryTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderItemViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderItemViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; inflation stays detached and the parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.item_order_item_view_holder, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderItemViewHolderBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the final exception reports the id that failed.
    int id;
    missingId: {
      id = R.id.layout_photo;
      View layoutPhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoto == null) {
        break missingId;
      }
      // The found view is wrapped at once, before the recycler views are checked.
      ItemPhotoNewInnerBinding binding_layoutPhoto = ItemPhotoNewInnerBinding.bind(layoutPhoto);

      id = R.id.recyclerViewProductCategories;
      RecyclerView recyclerViewProductCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProductCategories == null) {
        break missingId;
      }

      id = R.id.recyclerViewProductList;
      RecyclerView recyclerViewProductList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProductList == null) {
        break missingId;
      }

      id = R.id.textViewProductCategoryTitle;
      TextView textViewProductCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductCategoryTitle == null) {
        break missingId;
      }

      // The root is cast to CardView only here, so a root of another type throws
      // ClassCastException after all four children were found.
      return new ItemOrderItemViewHolderBinding((CardView) rootView, binding_layoutPhoto,
          recyclerViewProductCategories, recyclerViewProductList, textViewProductCategoryTitle);
    }
    // Reached only via break; if layout_photo exists but recyclerViewProductList is absent, the
    // message names recyclerViewProductList.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
