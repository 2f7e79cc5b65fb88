/*
 * Binds the activity_zoomed_cart layout to typed fields. inflate builds the view tree and passes
 * the root to bind, which finds the included cart toolbar, the zoomed image list, the scroll view,
 * the long description and the image counter. The toolbar include is wrapped in its own binding
 * first. bind returns a binding only when every view is present and otherwise throws, naming the
 * first id it missed.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

/**
 * Holds the views of the zoomed cart screen; every field is non-null because
 * bind() refuses to build with any view missing.
 */
public final class ActivityZoomedCartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding of the included cart toolbar, built from the view found under layout_toolbar.
   */
  @NonNull
  public final LayoutCartToolbarBinding layoutToolbar;

  @NonNull
  public final RecyclerView rvCartZoomedImage;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewLongDescription;

  @NonNull
  public final TextView tvCartZoomedImageCounter;

  private ActivityZoomedCartBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCartToolbarBinding layoutToolbar, @NonNull RecyclerView rvCartZoomedImage,
      @NonNull ScrollView scrollView, @NonNull TextView textViewLongDescription,
      @NonNull TextView tvCartZoomedImageCounter) {
    this.rootView = rootView;
    this.layoutToolbar = layoutToolbar;
    this.rvCartZoomedImage = rvCartZoomedImage;
    this.scrollView = scrollView;
    this.textViewLongDescription = textViewLongDescription;
    this.tvCartZoomedImageCounter = tvCartZoomedImageCounter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZoomedCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZoomedCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attaching is done next and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_zoomed_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZoomedCartBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id set to the view that was not found, e.g. scroll_view if
    // the toolbar and image list were found, and the code after the block reports that id.
    missingId: {
      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // The toolbar binding is made before the remaining lookups, so its own failures surface
      // first.
      LayoutCartToolbarBinding binding_layoutToolbar = LayoutCartToolbarBinding.bind(layoutToolbar);

      id = R.id.rv_cart_zoomed_image;
      RecyclerView rvCartZoomedImage = ViewBindings.findChildViewById(rootView, id);
      if (rvCartZoomedImage == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_view_long_description;
      TextView textViewLongDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewLongDescription == null) {
        break missingId;
      }

      id = R.id.tv_cart_zoomed_image_counter;
      TextView tvCartZoomedImageCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCartZoomedImageCounter == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityZoomedCartBinding((ConstraintLayout) rootView, binding_layoutToolbar,
          rvCartZoomedImage, scrollView, textViewLongDescription, tvCartZoomedImageCounter);
    }
    // Builds the message from the id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
