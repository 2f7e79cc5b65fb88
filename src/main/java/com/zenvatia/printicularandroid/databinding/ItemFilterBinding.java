/*
 * Builds a typed holder for the item_filter layout: inflate creates the view tree and hands it to
 * bind, which finds the single text child and fails fast if it is absent. The root is cast to
 * ConstraintLayout, so a different root type throws ClassCastException.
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

public final class ItemFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewFilterName;

  private ItemFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewFilterName) {
    this.rootView = rootView;
    this.textViewFilterName = textViewFilterName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so nothing is attached and the inflater has no container to build the
    // root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a missing child skip the return with break. That leaves id set to the
    // id that was searched for, so the throw below can name it.
    missingId: {
      id = R.id.textViewFilterName;
      TextView textViewFilterName = ViewBindings.findChildViewById(rootView, id);
      if (textViewFilterName == null) {
        break missingId;
      }

      return new ItemFilterBinding((ConstraintLayout) rootView, textViewFilterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
