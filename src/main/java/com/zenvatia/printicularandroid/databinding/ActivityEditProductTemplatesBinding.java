/*
 * Wraps the activity_edit_product_templates layout so callers reach its views through typed fields
 * instead of repeated id lookups. inflate builds the view tree from the layout resource and hands
 * its root to bind. bind looks up each required child by id, wraps each included sub-layout (the
 * bottom sheets and the toolbar) by calling that layout's own binding bind, and passes everything
 * to the private constructor. The object holds nothing but these final references, so it is built
 * once per inflated tree and only read afterwards. A missing view stops bind with a
 * NullPointerException that names the first missing id.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenvatia.printicularandroid.R;

/**
 * The constructor is private, so instances come only from inflate or bind, and every field is
 * filled from one view tree.
 */
public final class ActivityEditProductTemplatesBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; it is the view passed to bind, cast to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BottomNavigationView bottomNav;

  /**
   * Nested binding for an included bottom-sheet layout; that sheet's views are reached through the
   * nested binding's own fields, not through this class.
   */
  @NonNull
  public final ModalBottomSheetDesignsBinding bottomSheetDesignSelection;

  @NonNull
  public final ModalBottomSheetAlignmentBinding bottomSheetEditAlignment;

  @NonNull
  public final ModalBottomSheetEditImageBinding bottomSheetEditImage;

  @NonNull
  public final ModalBottomSheetEditTextBinding bottomSheetEditText;

  @NonNull
  public final ModalBottomSheetEditTextColorBinding bottomSheetEditTextColor;

  @NonNull
  public final ModalBottomSheetEditTextFontBinding bottomSheetEditTextFont;

  @NonNull
  public final ModalBottomSheetEditTextSizeBinding bottomSheetEditTextSize;

  @NonNull
  public final ModalBottomSheetEnterTextBinding bottomSheetEnterText;

  @NonNull
  public final ModalBottomSheetProductsBinding bottomSheetProductSelection;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Found by id among the root's descendants, so it is a separate view from rootView even though
   * both are coordinator layouts.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageButton ibMinus;

  @NonNull
  public final ImageButton ibPlus;

  /**
   * Nested binding for the included toolbar layout, bound from the view that carries the
   * layout_toolbar id.
   */
  @NonNull
  public final LayoutToolbarEditTemplatesBinding layoutToolbar;

  @NonNull
  public final RecyclerView recyclerViewPageThumbnails;

  @NonNull
  public final RecyclerView recyclerViewThumbnails;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final TextView textViewProduct;

  @NonNull
  public final TextView tvQuantity;

  /**
   * Host for Compose content; this class only holds the reference, so the caller sets any content
   * on it.
   */
  @NonNull
  public final ComposeView viewPhotoPicker;

  /**
   * Only bind calls this, and only after every lookup succeeded, so none of the arguments is null.
   */
  private ActivityEditProductTemplatesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BottomNavigationView bottomNav,
      @NonNull ModalBottomSheetDesignsBinding bottomSheetDesignSelection,
      @NonNull ModalBottomSheetAlignmentBinding bottomSheetEditAlignment,
      @NonNull ModalBottomSheetEditImageBinding bottomSheetEditImage,
      @NonNull ModalBottomSheetEditTextBinding bottomSheetEditText,
      @NonNull ModalBottomSheetEditTextColorBinding bottomSheetEditTextColor,
      @NonNull ModalBottomSheetEditTextFontBinding bottomSheetEditTextFont,
      @NonNull ModalBottomSheetEditTextSizeBinding bottomSheetEditTextSize,
      @NonNull ModalBottomSheetEnterTextBinding bottomSheetEnterText,
      @NonNull ModalBottomSheetProductsBinding bottomSheetProductSelection,
      @NonNull ConstraintLayout constraintLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ImageButton ibMinus, @NonNull ImageButton ibPlus,
      @NonNull LayoutToolbarEditTemplatesBinding layoutToolbar,
      @NonNull RecyclerView recyclerViewPageThumbnails,
      @NonNull RecyclerView recyclerViewThumbnails, @NonNull ProgressBar spinner,
      @NonNull TextView textViewProduct, @NonNull TextView tvQuantity,
      @NonNull ComposeView viewPhotoPicker) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomNav = bottomNav;
    this.bottomSheetDesignSelection = bottomSheetDesignSelection;
    this.bottomSheetEditAlignment = bottomSheetEditAlignment;
    this.bottomSheetEditImage = bottomSheetEditImage;
    this.bottomSheetEditText = bottomSheetEditText;
    this.bottomSheetEditTextColor = bottomSheetEditTextColor;
    this.bottomSheetEditTextFont = bottomSheetEditTextFont;
    this.bottomSheetEditTextSize = bottomSheetEditTextSize;
    this.bottomSheetEnterText = bottomSheetEnterText;
    this.bottomSheetProductSelection = bottomSheetProductSelection;
    this.constraintLayout = constraintLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.ibMinus = ibMinus;
    this.ibPlus = ibPlus;
    this.layoutToolbar = layoutToolbar;
    this.recyclerViewPageThumbnails = recyclerViewPageThumbnails;
    this.recyclerViewThumbnails = recyclerViewThumbnails;
    this.spinner = spinner;
    this.textViewProduct = textViewProduct;
    this.tvQuantity = tvQuantity;
    this.viewPhotoPicker = viewPhotoPicker;
  }

  /**
   * Returns the same view that was passed to bind, typed as CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add getRoot() to a window or view itself.
   */
  @NonNull
  public static ActivityEditProductTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build layout params that suit it. attachToParent true
   * requires a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static ActivityEditProductTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than the parent; the separate addView below does the attaching, and bind still receives the
    // layout root.
    View root = inflater.inflate(R.layout.activity_edit_product_templates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a view already inflated from this layout and resolves each required child in the fixed
   * order below. The first id that is not found ends the search, so the error reports only that
   * one, even when later views are missing too.
   */
  @NonNull
  public static ActivityEditProductTemplatesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block, leaving its id for the error below.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code after it, while
    // full success returns from inside the block.
    missingId: {
      // Each id is stored in the shared variable before its lookup, so after a break id still
      // names the view that was not found.
      id = R.id.appBarLayout;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when nothing matches.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_nav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.bottomSheetDesignSelection;
      View bottomSheetDesignSelection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDesignSelection == null) {
        break missingId;
      }
      // Binding the included sheet checks that sheet's own required views; if one of those is
      // missing, the nested bind throws and this method never reaches its own error line.
      ModalBottomSheetDesignsBinding bindingBottomSheetDesignSelection = ModalBottomSheetDesignsBinding.bind(bottomSheetDesignSelection);

      id = R.id.bottomSheetEditAlignment;
      View bottomSheetEditAlignment = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEditAlignment == null) {
        break missingId;
      }
      ModalBottomSheetAlignmentBinding bindingBottomSheetEditAlignment = ModalBottomSheetAlignmentBinding.bind(bottomSheetEditAlignment);

      id = R.id.bottomSheetEditImage;
      View bottomSheetEditImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEditImage == null) {
        break missingId;
      }
      ModalBottomSheetEditImageBinding bindingBottomSheetEditImage = ModalBottomSheetEditImageBinding.bind(bottomSheetEditImage);

      id = R.id.bottomSheetEditText;
      View bottomSheetEditText = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEditText == null) {
        break missingId;
      }
      ModalBottomSheetEditTextBinding bindingBottomSheetEditText = ModalBottomSheetEditTextBinding.bind(bottomSheetEditText);

      id = R.id.bottomSheetEditTextColor;
      View bottomSheetEditTextColor = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEditTextColor == null) {
        break missingId;
      }
      ModalBottomSheetEditTextColorBinding bindingBottomSheetEditTextColor = ModalBottomSheetEditTextColorBinding.bind(bottomSheetEditTextColor);

      id = R.id.bottomSheetEditTextFont;
      View bottomSheetEditTextFont = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEditTextFont == null) {
        break missingId;
      }
      ModalBottomSheetEditTextFontBinding bindingBottomSheetEditTextFont = ModalBottomSheetEditTextFontBinding.bind(bottomSheetEditTextFont);

      id = R.id.bottomSheetEditTextSize;
      View bottomSheetEditTextSize = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEditTextSize == null) {
        break missingId;
      }
      ModalBottomSheetEditTextSizeBinding bindingBottomSheetEditTextSize = ModalBottomSheetEditTextSizeBinding.bind(bottomSheetEditTextSize);

      id = R.id.bottomSheetEnterText;
      View bottomSheetEnterText = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetEnterText == null) {
        break missingId;
      }
      ModalBottomSheetEnterTextBinding bindingBottomSheetEnterText = ModalBottomSheetEnterTextBinding.bind(bottomSheetEnterText);

      id = R.id.bottomSheetProductSelection;
      View bottomSheetProductSelection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetProductSelection == null) {
        break missingId;
      }
      ModalBottomSheetProductsBinding bindingBottomSheetProductSelection = ModalBottomSheetProductsBinding.bind(bottomSheetProductSelection);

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

      id = R.id.ibMinus;
      ImageButton ibMinus = ViewBindings.findChildViewById(rootView, id);
      if (ibMinus == null) {
        break missingId;
      }

      id = R.id.ibPlus;
      ImageButton ibPlus = ViewBindings.findChildViewById(rootView, id);
      if (ibPlus == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // As with the bottom sheets, a view missing inside the included toolbar fails in
      // LayoutToolbarEditTemplatesBinding.bind, not here.
      LayoutToolbarEditTemplatesBinding bindingLayoutToolbar = LayoutToolbarEditTemplatesBinding.bind(layoutToolbar);

      id = R.id.recyclerViewPageThumbnails;
      RecyclerView recyclerViewPageThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPageThumbnails == null) {
        break missingId;
      }

      id = R.id.recyclerViewThumbnails;
      RecyclerView recyclerViewThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewThumbnails == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.textViewProduct;
      TextView textViewProduct = ViewBindings.findChildViewById(rootView, id);
      if (textViewProduct == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all twenty-two children and nested bindings
      // were resolved.
      id = R.id.view_photo_picker;
      ComposeView viewPhotoPicker = ViewBindings.findChildViewById(rootView, id);
      if (viewPhotoPicker == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; any other root type fails
      // here with a ClassCastException, not with the missing-view error.
      return new ActivityEditProductTemplatesBinding((CoordinatorLayout) rootView, appBarLayout,
          bottomNav, bindingBottomSheetDesignSelection, bindingBottomSheetEditAlignment,
          bindingBottomSheetEditImage, bindingBottomSheetEditText, bindingBottomSheetEditTextColor,
          bindingBottomSheetEditTextFont, bindingBottomSheetEditTextSize, bindingBottomSheetEnterText,
          bindingBottomSheetProductSelection, constraintLayout, coordinatorLayout, ibMinus, ibPlus,
          bindingLayoutToolbar, recyclerViewPageThumbnails, recyclerViewThumbnails, spinner,
          textViewProduct, tvQuantity, viewPhotoPicker);
    }
    // Turns the numeric id into its full resource name. For example, if the bottom_nav lookup
    // failed, id still holds R.id.bottom_nav, and the message ends with the package name followed
    // by ":id/bottom_nav".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, because the block ends with a return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
