/*
 * Binds the order-list toolbar layout, whose root is itself the toolbar, and exposes it along with
 * the sort-order spinner and the app-version text view. inflate builds the tree and calls bind,
 * which checks the two children in order and throws, naming the first one missing.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutOrderListToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar sortToolbar;

  @NonNull
  public final Spinner spinnerSortOrder;

  @NonNull
  public final TextView textViewAppVersion;

  private LayoutOrderListToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar sortToolbar,
      @NonNull Spinner spinnerSortOrder, @NonNull TextView textViewAppVersion) {
    this.rootView = rootView;
    this.sortToolbar = sortToolbar;
    this.spinnerSortOrder = spinnerSortOrder;
    this.textViewAppVersion = textViewAppVersion;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderListToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderListToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the toolbar root and not the parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_order_list_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderListToolbarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The toolbar needs no lookup because it is the root view itself, which findChildViewById
      // does not search. The cast throws ClassCastException if the root is not a Toolbar.
      Toolbar sortToolbar = (Toolbar) rootView;

      id = R.id.spinner_sort_order;
      Spinner spinnerSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSortOrder == null) {
        break missingId;
      }

      id = R.id.text_view_app_version;
      TextView textViewAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppVersion == null) {
        break missingId;
      }

      // rootView and sortToolbar refer to the same object, so getRoot() and sortToolbar give the
      // same view.
      return new LayoutOrderListToolbarBinding((Toolbar) rootView, sortToolbar, spinnerSortOrder,
          textViewAppVersion);
    }
    // Only a failed spinner or version lookup gets here; the root cast cannot cause a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
