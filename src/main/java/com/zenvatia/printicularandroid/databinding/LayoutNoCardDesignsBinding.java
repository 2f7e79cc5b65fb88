/*
 * Binds layout_no_card_designs, a ConstraintLayout root with a title text view and a body text
 * view, to final fields. Both inflate overloads route through bind, which resolves the two
 * children in order. If either is absent, bind throws a NullPointerException naming the first
 * absent ID, so any returned object always holds both views.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutNoCardDesignsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewNoOrdersText;

  @NonNull
  public final TextView textViewNoOrdersTitle;

  private LayoutNoCardDesignsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewNoOrdersText, @NonNull TextView textViewNoOrdersTitle) {
    this.rootView = rootView;
    this.textViewNoOrdersText = textViewNoOrdersText;
    this.textViewNoOrdersTitle = textViewNoOrdersTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoCardDesignsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach. Without a parent, the root's own
    // layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoCardDesignsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_no_card_designs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoCardDesignsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The order matters only for the error. If both views are absent, the text view's ID is the
      // one reported, because it is checked first.
      id = R.id.text_view_no_orders_text;
      TextView textViewNoOrdersText = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoOrdersText == null) {
        break missingId;
      }

      id = R.id.text_view_no_orders_title;
      TextView textViewNoOrdersTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoOrdersTitle == null) {
        break missingId;
      }

      return new LayoutNoCardDesignsBinding((ConstraintLayout) rootView, textViewNoOrdersText,
          textViewNoOrdersTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries no cause. Its message is the only record of which view was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
