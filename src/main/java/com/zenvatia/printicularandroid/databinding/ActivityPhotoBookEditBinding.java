/*
 * Binds the photo-book editing layout, whose root is a CoordinatorLayout rather than a
 * ConstraintLayout, so getRoot and the cast in bind use that type. inflate builds the tree from
 * activity_photo_book_edit, and bind resolves nine children by id in field order. The toolbar, the
 * continue button and the two modal bottom sheets are wrapped in their own binding types. Any
 * child that cannot be found stops bind with an exception naming it, so an instance holds every
 * view.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zenvatia.printicularandroid.R;

public final class ActivityPhotoBookEditBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The bottom-sheet includes for image editing and product selection are held as bindings, so
   * their content views are reached through these two fields.
   */
  @NonNull
  public final ModalBottomSheetEditImageBinding bottomSheetEditImage;

  @NonNull
  public final ModalBottomSheetProductsBinding bottomSheetProductSelection;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Looked up among the root's children by id, so it is a separate view from rootView even though
   * both are CoordinatorLayouts; getRoot returns rootView, not this one.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LayoutToolbarBinding layoutToolbar;

  @NonNull
  public final RecyclerView recyclerViewBookPages;

  @NonNull
  public final ButtonPickUpBinding rlContinueBtn;

  /**
   * A plain View with no binding wrapper; bind only checks that it is present.
   */
  @NonNull
  public final View viewShadow;

  private ActivityPhotoBookEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull ModalBottomSheetEditImageBinding bottomSheetEditImage,
      @NonNull ModalBottomSheetProductsBinding bottomSheetProductSelection,
      @NonNull ConstraintLayout constraintLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull LayoutToolbarBinding layoutToolbar, @NonNull RecyclerView recyclerViewBookPages,
      @NonNull ButtonPickUpBinding rlContinueBtn, @NonNull View viewShadow) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomSheetEditImage = bottomSheetEditImage;
    this.bottomSheetProductSelection = bottomSheetProductSelection;
    this.constraintLayout = constraintLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.layoutToolbar = layoutToolbar;
    this.recyclerViewBookPages = recyclerViewBookPages;
    this.rlContinueBtn = rlContinueBtn;
    this.viewShadow = viewShadow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoBookEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not resolved against a container and
    // the tree comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoBookEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then adding the root by hand keeps the returned view the layout's
    // root, which is what bind casts and searches.
    View root = inflater.inflate(R.layout.activity_photo_book_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoBookEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so the first null result breaks out with id naming that view.
    // If the two bottom sheets are found but constraintLayout is missing, the error names
    // constraintLayout, and the views after it are not searched.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottomSheetEditImage;
      View bottomSheetEditImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEditImage == null) {
        break missingId;
      }
      // Each bottom sheet is bound only after its view passed the null check, so the nested bind
      // never receives null from here.
      ModalBottomSheetEditImageBinding binding_bottomSheetEditImage = ModalBottomSheetEditImageBinding.bind(bottomSheetEditImage);

      id = R.id.bottomSheetProductSelection;
      View bottomSheetProductSelection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetProductSelection == null) {
        break missingId;
      }
      ModalBottomSheetProductsBinding binding_bottomSheetProductSelection = ModalBottomSheetProductsBinding.bind(bottomSheetProductSelection);

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layoutToolbar = LayoutToolbarBinding.bind(layoutToolbar);

      id = R.id.recyclerViewBookPages;
      RecyclerView recyclerViewBookPages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBookPages == null) {
        break missingId;
      }

      id = R.id.rlContinueBtn;
      View rlContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlContinueBtn == null) {
        break missingId;
      }
      ButtonPickUpBinding binding_rlContinueBtn = ButtonPickUpBinding.bind(rlContinueBtn);

      // Last lookup: once view_shadow is found every required view exists, and the constructor
      // below receives them in its parameter order.
      id = R.id.view_shadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      return new ActivityPhotoBookEditBinding((CoordinatorLayout) rootView, appBarLayout,
          binding_bottomSheetEditImage, binding_bottomSheetProductSelection, constraintLayout,
          coordinatorLayout, binding_layoutToolbar, recyclerViewBookPages, binding_rlContinueBtn,
          viewShadow);
    }
    // Reached only by a break; the id left from the failed step becomes a readable resource name
    // in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
