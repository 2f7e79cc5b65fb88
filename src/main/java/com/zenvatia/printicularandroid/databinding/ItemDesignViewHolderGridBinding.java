/*
 * Wraps item_design_view_holder_grid, which holds a child with the same imageViewDesign id used by
 * ItemDesignViewHolderBinding and also exposes its root as constraintLayoutGridItem. bind casts
 * the root, resolves the image by id and returns a holder, or throws with the id's resource name
 * when the image is absent.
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

public final class ItemDesignViewHolderGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object that getRoot returns, since bind stores the cast root here rather than searching
   * for it.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutGridItem;

  @NonNull
  public final ImageView imageViewDesign;

  private ItemDesignViewHolderGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutGridItem, @NonNull ImageView imageViewDesign) {
    this.rootView = rootView;
    this.constraintLayoutGridItem = constraintLayoutGridItem;
    this.imageViewDesign = imageViewDesign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDesignViewHolderGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDesignViewHolderGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. Attaching is done by hand below and fails on a null
    // parent.
    View root = inflater.inflate(R.layout.item_design_view_holder_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDesignViewHolderGridBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before the lookup, so a root of another type throws ClassCastException
      // before the child is checked.
      ConstraintLayout constraintLayoutGridItem = (ConstraintLayout) rootView;

      id = R.id.imageViewDesign;
      ImageView imageViewDesign = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDesign == null) {
        break missingId;
      }

      return new ItemDesignViewHolderGridBinding((ConstraintLayout) rootView,
          constraintLayoutGridItem, imageViewDesign);
    }
    // Reached only via the break, so id here is R.id.imageViewDesign.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
