/*
 * Gives typed access to a layout with a ConstraintLayout root holding a button, an image view and
 * two text views. Both inflate overloads end in bind. bind finds all four children in a fixed
 * order and passes them to the private constructor. If any child is missing it throws an exception
 * naming that ID, so a binding is only ever created with all four fields non-null.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;

public final class LayoutNoOrdersInProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final ImageView imageViewInProgressOrders;

  @NonNull
  public final TextView noOrdersDescription;

  @NonNull
  public final TextView noOrdersTitle;

  private LayoutNoOrdersInProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonLogin, @NonNull ImageView imageViewInProgressOrders,
      @NonNull TextView noOrdersDescription, @NonNull TextView noOrdersTitle) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.imageViewInProgressOrders = imageViewInProgressOrders;
    this.noOrdersDescription = noOrdersDescription;
    this.noOrdersTitle = noOrdersTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoOrdersInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and its params are not resolved against
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoOrdersInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always done by hand rather than by the inflater, so the value passed to bind is
    // the ConstraintLayout root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_no_orders_in_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoOrdersInProgressBinding bind(@NonNull View rootView) {
    int id;
    // The order is button_login, image_view_in_progress_orders, no_orders_description,
    // no_orders_title; id is updated before each lookup, so the error names the first of these
    // that is absent.
    missingId: {
      id = R.id.button_login;
      Button buttonLogin = rootView.findViewById(id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.image_view_in_progress_orders;
      // findViewById returns whatever view has this ID, so a view of an incompatible type under it
      // fails with ClassCastException on assignment instead of reaching the null check.
      ImageView imageViewInProgressOrders = rootView.findViewById(id);
      if (imageViewInProgressOrders == null) {
        break missingId;
      }

      id = R.id.no_orders_description;
      TextView noOrdersDescription = rootView.findViewById(id);
      if (noOrdersDescription == null) {
        break missingId;
      }

      id = R.id.no_orders_title;
      TextView noOrdersTitle = rootView.findViewById(id);
      if (noOrdersTitle == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a wrong root type throws
      // ClassCastException only when the layout is otherwise complete.
      return new LayoutNoOrdersInProgressBinding((ConstraintLayout) rootView, buttonLogin,
          imageViewInProgressOrders, noOrdersDescription, noOrdersTitle);
    }
    // Reached only through a break; the message carries the resource name of the ID held in id at
    // that point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
