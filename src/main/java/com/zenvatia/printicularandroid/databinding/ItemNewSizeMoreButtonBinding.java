/*
 * Binds the item_new_size_more_button layout to an object with its one button as a field. inflate
 * creates the tree and passes it to bind, which finds the button by id under the root and throws,
 * naming that id, when it is absent.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemNewSizeMoreButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonShowMoreLessSizes;

  private ItemNewSizeMoreButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonShowMoreLessSizes) {
    this.rootView = rootView;
    this.buttonShowMoreLessSizes = buttonShowMoreLessSizes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewSizeMoreButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewSizeMoreButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false. Whether the root is added to parent depends only on
    // attachToParent, and true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_new_size_more_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewSizeMoreButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_show_more_less_sizes;
      Button buttonShowMoreLessSizes = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowMoreLessSizes == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here, after
      // the button lookup has already succeeded.
      return new ItemNewSizeMoreButtonBinding((ConstraintLayout) rootView, buttonShowMoreLessSizes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
