/*
 * Wraps item_design_view_holder, pairing its ConstraintLayout root with the imageViewDesign child.
 * inflate builds the tree, and bind finds the child by id, returning a holder or throwing with the
 * resource name of that id when it is absent.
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

public final class ItemDesignViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by id below the root, so it is a different view from the root itself.
   */
  @NonNull
  public final ImageView imageViewDesign;

  private ItemDesignViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewDesign) {
    this.rootView = rootView;
    this.imageViewDesign = imageViewDesign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDesignViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDesignViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent but unattached, so the view gets layout params suited to that
    // parent; addView follows only on request.
    View root = inflater.inflate(R.layout.item_design_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDesignViewHolderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imageViewDesign;
      ImageView imageViewDesign = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDesign == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a missing child is reported before a wrong root type.
      return new ItemDesignViewHolderBinding((ConstraintLayout) rootView, imageViewDesign);
    }
    // Only the break reaches this point, with id set to R.id.imageViewDesign.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
