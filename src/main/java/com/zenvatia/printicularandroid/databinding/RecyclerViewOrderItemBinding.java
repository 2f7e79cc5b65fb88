/*
 * Wraps a layout whose root view is itself a RecyclerView, exposing it both as the root and as
 * rvOrderItem. inflate creates the view and optionally attaches it to a parent; bind accepts an
 * existing view.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class RecyclerViewOrderItemBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvOrderItem;

  private RecyclerViewOrderItemBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvOrderItem) {
    this.rootView = rootView;
    this.rvOrderItem = rvOrderItem;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_view_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewOrderItemBinding bind(@NonNull View rootView) {
    // A null root is rejected with an exception named after the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is done because the root is the list itself, so rvOrderItem and rootView end up as
    // the same object; a root of any other type throws ClassCastException here.
    RecyclerView rvOrderItem = (RecyclerView) rootView;

    return new RecyclerViewOrderItemBinding((RecyclerView) rootView, rvOrderItem);
  }
}
