/*
 * Binds the choose-size screen's layout to typed view references. Both inflate overloads build the
 * view tree and hand its root to bind, which finds each required child by id and passes them to
 * the private constructor. The included toolbar and continue-button layouts are wrapped in their
 * own bindings through their bind methods rather than held as plain views. Instances come only
 * from inflate or bind, and their final fields never change afterwards.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvatia.printicularandroid.R;

@SuppressWarnings("all")
public final class ActivityChooseSizeBinding implements ViewBinding {
  /**
   * Returned by getRoot. Bind casts the passed view to CoordinatorLayout only after every child
   * lookup succeeds, so a root of another type then fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Nested binding for the included toolbar, built from the view found under R.id.layout_toolbar.
   */
  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final ButtonPickUpBinding rlContinueBtn;

  @NonNull
  public final RecyclerView rvPhotos;

  @NonNull
  public final ComposeView viewPhotoPicker;

  @NonNull
  public final View viewShadow;

  private ActivityChooseSizeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LayoutToolbarBinding layoutToolbar,
      @NonNull ButtonPickUpBinding rlContinueBtn, @NonNull RecyclerView rvPhotos,
      @NonNull ComposeView viewPhotoPicker, @NonNull View viewShadow) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.layoutToolbar = layoutToolbar;
    this.rlContinueBtn = rlContinueBtn;
    this.rvPhotos = rvPhotos;
    this.viewPhotoPicker = viewPhotoPicker;
    this.viewShadow = viewShadow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params, while attachToRoot false
    // keeps the root detached and returns the layout's own root for bind. Attaching happens only
    // in the addView below, which throws NullPointerException if attachToParent is true and parent
    // is null.
    View root = inflater.inflate(R.layout.activity_choose_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseSizeBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      // Lookups run in field order and id is set before each search, so on a failed search id
      // still holds the first absent view's id.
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
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.rlContinueBtn;
      View rlContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlContinueBtn == null) {
        break missingId;
      }
      ButtonPickUpBinding binding_rlContinueBtn = ButtonPickUpBinding.bind(rlContinueBtn);

      id = R.id.rvPhotos;
      RecyclerView rvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotos == null) {
        break missingId;
      }

      id = R.id.view_photo_picker;
      ComposeView viewPhotoPicker = ViewBindings.findChildViewById(rootView, id);
      if (viewPhotoPicker == null) {
        break missingId;
      }

      id = R.id.view_shadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      return new ActivityChooseSizeBinding((CoordinatorLayout) rootView, appBarLayout,
          binding_layoutToolbar, binding_rlContinueBtn, rvPhotos, viewPhotoPicker, viewShadow);
    }
    // Reached only by a break. For example, if rvPhotos is absent, id is R.id.rvPhotos and the
    // message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
