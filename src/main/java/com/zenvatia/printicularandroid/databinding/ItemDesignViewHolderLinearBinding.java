/*
 * Inflates or wraps the item_design_view_holder_linear layout and keeps typed references to its
 * root and to one image child. Both inflate overloads end in bind, which performs the child
 * lookup, so every instance returned has already found that image view. The instance only holds
 * the view tree and changes nothing in it.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class ItemDesignViewHolderLinearBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView. bind casts the root once for this field and again for
   * rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutLinearItem;

  @NonNull
  public final ImageView imageViewDesign;

  private ItemDesignViewHolderLinearBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutLinearItem, @NonNull ImageView imageViewDesign) {
    this.rootView = rootView;
    this.constraintLayoutLinearItem = constraintLayoutLinearItem;
    this.imageViewDesign = imageViewDesign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDesignViewHolderLinearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDesignViewHolderLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only shapes the root's layout params. Attaching
    // happens in the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_design_view_holder_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDesignViewHolderLinearBinding bind(@NonNull View rootView) {
    ConstraintLayout constraintLayoutLinearItem = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.imageViewDesign;
      ImageView imageViewDesign = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDesign == null) {
        break missingId;
      }

      return new ItemDesignViewHolderLinearBinding((ConstraintLayout) rootView,
          constraintLayoutLinearItem, imageViewDesign);
    }
    // Reached only through the break, when the image view is missing. The resource name of that id
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
