/*
 * Binds the choose-size screen layout to typed fields. The inflate overloads build the tree from
 * activity_new_choose_size_screen and pass its root to bind. bind resolves four children by id in
 * the same order as the fields and wraps them. Two of those children are included layouts, wrapped
 * again in their own binding types, so their inner views are reached through those fields. The
 * first missing view stops the lookups and throws with its resource name, so no partly filled
 * instance is built.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvatia.printicularandroid.R;

public final class ActivityNewChooseSizeScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final RecyclerView recyclerViewPhotos;

  /**
   * Binding for the included continue-button layout rather than a raw view; its inner views are
   * reached through this field.
   */
  @NonNull
  public final ButtonPickUpBinding rlContinueBtn;

  private ActivityNewChooseSizeScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LayoutToolbarBinding layoutToolbar,
      @NonNull RecyclerView recyclerViewPhotos, @NonNull ButtonPickUpBinding rlContinueBtn) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.layoutToolbar = layoutToolbar;
    this.recyclerViewPhotos = recyclerViewPhotos;
    this.rlContinueBtn = rlContinueBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewChooseSizeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewChooseSizeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the root afterwards means bind receives the layout's own
    // root, not the parent, whatever attachToParent is.
    View root = inflater.inflate(R.layout.activity_new_choose_size_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewChooseSizeScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first records its id, then breaks out on null, so the catch-all below always
    // reports the view that was missing; the views after it are never searched.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // The toolbar include is bound only after the null check above, so LayoutToolbarBinding.bind
      // is never handed null from this path.
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.recyclerViewPhotos;
      RecyclerView recyclerViewPhotos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPhotos == null) {
        break missingId;
      }

      id = R.id.rlContinueBtn;
      View rlContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlContinueBtn == null) {
        break missingId;
      }
      ButtonPickUpBinding binding_rlContinueBtn = ButtonPickUpBinding.bind(rlContinueBtn);

      // The cast assumes the inflated root is a ConstraintLayout, matching getRoot's return type;
      // any other root type throws ClassCastException here.
      return new ActivityNewChooseSizeScreenBinding((ConstraintLayout) rootView, appBarLayout,
          binding_layoutToolbar, recyclerViewPhotos, binding_rlContinueBtn);
    }
    // Reached only by a break; id holds the last id tried, and getResourceName turns it into a
    // readable name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
