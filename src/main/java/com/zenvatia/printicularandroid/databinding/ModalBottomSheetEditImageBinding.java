/*
 * Holds typed references to the views of the R.layout.modal_bottom_sheet_edit_image tree: the root
 * card, a bottom navigation bar, six buttons, a constraint layout, a filter RecyclerView, a title
 * TextView and the binding of an included thumbnail section. Callers either inflate the layout
 * through one of the two inflate methods or hand an already inflated root to bind. Both paths end
 * in bind, which looks up each child by id and calls the private constructor only when every
 * lookup succeeds. Every field is final, so an instance stays tied to the one view tree it was
 * bound from.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.zenvatia.printicularandroid.R;

/**
 * Implementing ViewBinding lets generic code reach the inflated tree through getRoot without
 * knowing the concrete fields below.
 */
public final class ModalBottomSheetEditImageBinding implements ViewBinding {
  /**
   * Same object as cardViewDesignSelection, because bind casts the one root view for both
   * arguments.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationImageEditControls;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final Button buttonFlipHorizontal;

  @NonNull
  public final Button buttonFlipVertical;

  @NonNull
  public final Button buttonRotateLeft;

  @NonNull
  public final Button buttonRotateRight;

  @NonNull
  public final MaterialCardView cardViewDesignSelection;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Holds the nested binding of the included layout rather than the raw included view, so the
   * thumbnail children are reached through this object's own fields.
   */
  @NonNull
  public final ViewThumbnailDisplayBinding includeThumbnailDisplay;

  @NonNull
  public final RecyclerView recyclerViewFilterSelection;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private so that instances come only from bind, which passes a view for every argument only
   * after each lookup has returned non-null.
   */
  private ModalBottomSheetEditImageBinding(@NonNull MaterialCardView rootView,
      @NonNull BottomNavigationView bottomNavigationImageEditControls,
      @NonNull Button buttonCancel, @NonNull Button buttonDone, @NonNull Button buttonFlipHorizontal,
      @NonNull Button buttonFlipVertical, @NonNull Button buttonRotateLeft,
      @NonNull Button buttonRotateRight, @NonNull MaterialCardView cardViewDesignSelection,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull ViewThumbnailDisplayBinding includeThumbnailDisplay,
      @NonNull RecyclerView recyclerViewFilterSelection, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.bottomNavigationImageEditControls = bottomNavigationImageEditControls;
    this.buttonCancel = buttonCancel;
    this.buttonDone = buttonDone;
    this.buttonFlipHorizontal = buttonFlipHorizontal;
    this.buttonFlipVertical = buttonFlipVertical;
    this.buttonRotateLeft = buttonRotateLeft;
    this.buttonRotateRight = buttonRotateRight;
    this.cardViewDesignSelection = cardViewDesignSelection;
    this.constraintLayout = constraintLayout;
    this.includeThumbnailDisplay = includeThumbnailDisplay;
    this.recyclerViewFilterSelection = recyclerViewFilterSelection;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalBottomSheetEditImageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a parent and is added to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalBottomSheetEditImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, so the parent here only supplies
    // layout params, and the returned view is the layout's own root rather than the parent;
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.modal_bottom_sheet_edit_image, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalBottomSheetEditImageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run in a fixed order and id is reassigned before each one, so after a break it holds
    // the first missing id in that order; if both buttonDone and textViewTitle are absent, only
    // buttonDone is reported.
    missingId: {
      id = R.id.bottomNavigationImageEditControls;
      BottomNavigationView bottomNavigationImageEditControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationImageEditControls == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonDone;
      Button buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.buttonFlipHorizontal;
      Button buttonFlipHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (buttonFlipHorizontal == null) {
        break missingId;
      }

      id = R.id.buttonFlipVertical;
      Button buttonFlipVertical = ViewBindings.findChildViewById(rootView, id);
      if (buttonFlipVertical == null) {
        break missingId;
      }

      id = R.id.buttonRotateLeft;
      Button buttonRotateLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonRotateLeft == null) {
        break missingId;
      }

      id = R.id.buttonRotateRight;
      Button buttonRotateRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRotateRight == null) {
        break missingId;
      }

      // The card id belongs to the root itself, and findChildViewById searches only below the
      // root, so the root is cast instead of looked up; a root of any other type throws
      // ClassCastException here.
      MaterialCardView cardViewDesignSelection = (MaterialCardView) rootView;

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.include_thumbnail_display;
      View includeThumbnailDisplay = ViewBindings.findChildViewById(rootView, id);
      if (includeThumbnailDisplay == null) {
        break missingId;
      }
      // Runs only after the included view was found; any exception from this nested bind
      // propagates out of this bind.
      ViewThumbnailDisplayBinding binding_includeThumbnailDisplay = ViewThumbnailDisplayBinding.bind(includeThumbnailDisplay);

      id = R.id.recyclerViewFilterSelection;
      RecyclerView recyclerViewFilterSelection = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFilterSelection == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new ModalBottomSheetEditImageBinding((MaterialCardView) rootView,
          bottomNavigationImageEditControls, buttonCancel, buttonDone, buttonFlipHorizontal,
          buttonFlipVertical, buttonRotateLeft, buttonRotateRight, cardViewDesignSelection,
          constraintLayout, binding_includeThumbnailDisplay, recyclerViewFilterSelection,
          textViewTitle);
    }
    // For a missing buttonCancel, id is still R.id.buttonCancel, so getResourceName returns a
    // package:type/entry name ending in id/buttonCancel, and that name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
