/*
 * Turns the fragment_product_category layout into an object with one typed field per required
 * view. The inflate methods build the view tree and pass it to bind. bind finds each child by id,
 * wraps the included thumbnail layout with ViewThumbnailDisplayBinding.bind, and hands everything
 * to the private constructor. The root must be a ConstraintLayout, and it serves as both getRoot()
 * and the constraintLayout field. If any required child is missing, bind throws a
 * NullPointerException that names that id, so callers get either a fully populated binding or
 * none.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

/**
 * All public fields are final and set once in the constructor, so after bind returns a caller can
 * read any view without a null check.
 */
public final class FragmentProductCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnRotate;

  @NonNull
  public final Button buttonPositive;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageButton ibMinus;

  @NonNull
  public final ImageButton ibPlus;

  /**
   * Holds a nested binding rather than a View; views inside the included layout are reached
   * through it.
   */
  @NonNull
  public final ViewThumbnailDisplayBinding includeThumbnailDisplay;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewProductSelection;

  @NonNull
  public final TextView textViewProductSelectionTitle;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView tvQuantity;

  /**
   * Private, so instances come only from bind, which has already rejected a null for every
   * argument.
   */
  private FragmentProductCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnReset, @NonNull Button btnRotate, @NonNull Button buttonPositive,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageButton ibMinus,
      @NonNull ImageButton ibPlus, @NonNull ViewThumbnailDisplayBinding includeThumbnailDisplay,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewProductSelection,
      @NonNull TextView textViewProductSelectionTitle, @NonNull TextView textViewTitle,
      @NonNull TextView tvQuantity) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnRotate = btnRotate;
    this.buttonPositive = buttonPositive;
    this.constraintLayout = constraintLayout;
    this.ibMinus = ibMinus;
    this.ibPlus = ibPlus;
    this.includeThumbnailDisplay = includeThumbnailDisplay;
    this.progressBar = progressBar;
    this.recyclerViewProductSelection = recyclerViewProductSelection;
    this.textViewProductSelectionTitle = textViewProductSelectionTitle;
    this.textViewTitle = textViewTitle;
    this.tvQuantity = tvQuantity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the returned root is detached and the caller must add it to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can size layout params for it
    // while attaching stays a separate step; when attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.fragment_product_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductCategoryBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one breaks out with its id.
    int id;
    // The id variable always holds the last id tried. For example, if btn_reset and btn_rotate are
    // found but buttonPositive is absent, the break leaves id as R.id.buttonPositive, and the
    // error names that view.
    missingId: {
      id = R.id.btn_reset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      Button btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.buttonPositive;
      Button buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so constraintLayout and rootView are one object; a
      // root of any other type fails here with a ClassCastException.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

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

      id = R.id.include_thumbnail_display;
      View includeThumbnailDisplay = ViewBindings.findChildViewById(rootView, id);
      if (includeThumbnailDisplay == null) {
        break missingId;
      }
      // The nested bind checks the children of the included layout and can throw for one of its
      // own ids, not for include_thumbnail_display.
      ViewThumbnailDisplayBinding binding_includeThumbnailDisplay = ViewThumbnailDisplayBinding.bind(includeThumbnailDisplay);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewProductSelection;
      RecyclerView recyclerViewProductSelection = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProductSelection == null) {
        break missingId;
      }

      id = R.id.textViewProductSelectionTitle;
      TextView textViewProductSelectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewProductSelectionTitle == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      return new FragmentProductCategoryBinding((ConstraintLayout) rootView, btnReset, btnRotate,
          buttonPositive, constraintLayout, ibMinus, ibPlus, binding_includeThumbnailDisplay,
          progressBar, recyclerViewProductSelection, textViewProductSelectionTitle, textViewTitle,
          tvQuantity);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
