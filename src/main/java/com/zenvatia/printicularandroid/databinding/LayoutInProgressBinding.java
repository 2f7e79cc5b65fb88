/*
 * Gives typed access to the in-progress orders layout: a ConstraintLayout root with a single
 * RecyclerView. inflate passes the new view to bind, which requires that list and throws, naming
 * its ID, if it is absent.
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

public final class LayoutInProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewInProgressOrders;

  private LayoutInProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerViewInProgressOrders) {
    this.rootView = rootView;
    this.recyclerViewInProgressOrders = recyclerViewInProgressOrders;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then added by hand when attachToParent is true, so bind
    // always gets the layout's own root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_in_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child, so recycler_view_in_progress_orders is the only name the error
      // can report.
      id = R.id.recycler_view_in_progress_orders;
      RecyclerView recyclerViewInProgressOrders = rootView.findViewById(id);
      if (recyclerViewInProgressOrders == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the list is found, so a wrong root type
      // throws ClassCastException instead of the missing-ID error.
      return new LayoutInProgressBinding((ConstraintLayout) rootView, recyclerViewInProgressOrders);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
