/*
 * Holds typed references to the views of the fragment_order_list layout so callers can reach them
 * without their own lookups. Both inflate overloads create the layout and pass its root to bind.
 * bind finds three required children by id, wraps the included no-orders layout in its own
 * binding, and calls the private constructor. A missing child ends bind with a
 * NullPointerException naming that id. All fields are final and set once, so an instance always
 * points at the one view tree it was bound to.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class FragmentOrderListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for the included layout, built from the view found under layout_no_orders, so that
   * layout's own children are reached through it.
   */
  @NonNull
  public final LayoutNoOrdersBinding layoutNoOrders;

  @NonNull
  public final RecyclerView recyclerOrderList;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  private FragmentOrderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNoOrdersBinding layoutNoOrders, @NonNull RecyclerView recyclerOrderList,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout) {
    this.rootView = rootView;
    this.layoutNoOrders = layoutNoOrders;
    this.recyclerOrderList = recyclerOrderList;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so parent only supplies layout parameters and attaching is
    // done by addView. Asking to attach with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.layout_no_orders;
      View layoutNoOrders = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoOrders == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children first, so it can throw before
      // the remaining ids here are tried.
      LayoutNoOrdersBinding binding_layoutNoOrders = LayoutNoOrdersBinding.bind(layoutNoOrders);

      id = R.id.recycler_order_list;
      RecyclerView recyclerOrderList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOrderList == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException, not the missing-view exception, if the root is
      // not a ConstraintLayout.
      return new FragmentOrderListBinding((ConstraintLayout) rootView, binding_layoutNoOrders,
          recyclerOrderList, swipeToRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
