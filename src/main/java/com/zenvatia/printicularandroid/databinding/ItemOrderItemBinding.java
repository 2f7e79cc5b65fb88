/*
 * Wraps the order-item row layout so callers get its item and total text views as typed fields
 * instead of looking them up by id. Both inflate overloads end in bind, and bind also accepts a
 * view inflated elsewhere; it finds each child and either builds the wrapper or throws naming the
 * first absent id.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

@SuppressWarnings("all")
public final class ItemOrderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root, reached through a cast in bind, so it is what getRoot() returns as
   * well.
   */
  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final TextView tvItem;

  @NonNull
  public final TextView tvTotal;

  private ItemOrderItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llItem,
      @NonNull TextView tvItem, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.llItem = llItem;
    this.tvItem = tvItem;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; the parent only supplies layout params, and the view is added by
    // hand below.
    View root = inflater.inflate(R.layout.item_order_item, parent, false);
    // A true flag with a null parent fails at addView, so callers must pass a parent whenever they
    // ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderItemBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a LinearLayout, before any child lookup.
    LinearLayout llItem = (LinearLayout) rootView;

    // Holds the id last looked up, so the exception after the block names exactly the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.tv_item;
      TextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      return new ItemOrderItemBinding((LinearLayout) rootView, llItem, tvItem, tvTotal);
    }
    // Reached only through a break; e.g. tv_item found but tv_total absent gives the resource name
    // of tv_total.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
