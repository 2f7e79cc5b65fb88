/*
 * Binds the item_line_item_separator layout, whose one child is an included layout that gets its
 * own nested binding. bind finds that child view by id, passes it to LayoutSeparatorBinding.bind,
 * and stores the returned binding rather than the raw view.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemLineItemSeparatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutSeparatorBinding separator1;

  private ItemLineItemSeparatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutSeparatorBinding separator1) {
    this.rootView = rootView;
    this.separator1 = separator1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLineItemSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLineItemSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at inflation time.
    View root = inflater.inflate(R.layout.item_line_item_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLineItemSeparatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.separator1;
      // Found as a plain View; its children are reached through the nested binding stored in
      // separator1.
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always gets a non-null view. Any
      // exception it throws propagates out of this method unchanged.
      LayoutSeparatorBinding binding_separator1 = LayoutSeparatorBinding.bind(separator1);

      return new ItemLineItemSeparatorBinding((ConstraintLayout) rootView, binding_separator1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
