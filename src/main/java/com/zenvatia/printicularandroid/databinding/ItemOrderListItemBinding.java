/*
 * Wraps the order-list card, exposing a thumbnail, a status logo and four text views for date,
 * number, price and status. inflate produces a detached view, optionally adds it to a parent, and
 * passes it to bind; bind can also be used directly on a view inflated elsewhere. bind checks six
 * ids in a fixed sequence and bails out at the first absent one with an exception naming it. Only
 * after all six are found does it cast the root to CardView and build the wrapper.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

@SuppressWarnings("all")
public final class ItemOrderListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot(); callers place this card in a list or parent, and the other fields live
   * inside it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageViewOrderListThumbnail;

  @NonNull
  public final ImageView imageViewOrderStatusLogo;

  @NonNull
  public final TextView textViewOrderDate;

  @NonNull
  public final TextView textViewOrderNumber;

  @NonNull
  public final TextView textViewOrderPrice;

  @NonNull
  public final TextView textViewOrderStatus;

  private ItemOrderListItemBinding(@NonNull CardView rootView,
      @NonNull ImageView imageViewOrderListThumbnail, @NonNull ImageView imageViewOrderStatusLogo,
      @NonNull TextView textViewOrderDate, @NonNull TextView textViewOrderNumber,
      @NonNull TextView textViewOrderPrice, @NonNull TextView textViewOrderStatus) {
    this.rootView = rootView;
    this.imageViewOrderListThumbnail = imageViewOrderListThumbnail;
    this.imageViewOrderStatusLogo = imageViewOrderStatusLogo;
    this.textViewOrderDate = textViewOrderDate;
    this.textViewOrderNumber = textViewOrderNumber;
    this.textViewOrderPrice = textViewOrderPrice;
    this.textViewOrderStatus = textViewOrderStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the root gets no layout params from a parent.
   */
  @NonNull
  public static ItemOrderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching is done separately so the inflater returns the
    // card itself rather than the parent, and bind receives the card.
    View root = inflater.inflate(R.layout.item_order_list_item, parent, false);
    // With a null parent, a true flag fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderListItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so it holds the id that was being searched for when the block
    // breaks.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are absent: the thumbnail is
      // checked first.
      id = R.id.image_view_order_list_thumbnail;
      ImageView imageViewOrderListThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOrderListThumbnail == null) {
        break missingId;
      }

      id = R.id.image_view_order_status_logo;
      ImageView imageViewOrderStatusLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOrderStatusLogo == null) {
        break missingId;
      }

      id = R.id.text_view_order_date;
      TextView textViewOrderDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderDate == null) {
        break missingId;
      }

      id = R.id.text_view_order_number;
      TextView textViewOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderNumber == null) {
        break missingId;
      }

      id = R.id.text_view_order_price;
      TextView textViewOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderPrice == null) {
        break missingId;
      }

      id = R.id.text_view_order_status;
      TextView textViewOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrderStatus == null) {
        break missingId;
      }

      // Reached only if all six lookups returned non-null; a root that is not a CardView throws
      // ClassCastException here.
      return new ItemOrderListItemBinding((CardView) rootView, imageViewOrderListThumbnail,
          imageViewOrderStatusLogo, textViewOrderDate, textViewOrderNumber, textViewOrderPrice,
          textViewOrderStatus);
    }
    // For example, thumbnail, logo and date present but order number absent names the resource of
    // text_view_order_number, and the last two ids are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
