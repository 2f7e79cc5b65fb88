/*
 * Gives typed access to the design-selection screen laid out in
 * R.layout.fragment_design_selection: three buttons, a plus/minus pair of image buttons, a
 * progress bar, two recycler views, four text views and three included layouts. Either inflate
 * overload builds the tree and passes its root to bind, or bind can be called on an existing tree.
 * bind takes the root itself as the constraintLayout field and looks up each child by id in a
 * fixed order. Each included layout is wrapped in its own binding object, and the first failed
 * lookup aborts with an exception naming that id, so no field of a constructed instance is null.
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
 * All fields are final and set once in the private constructor; the object holds only view
 * references and no other state.
 */
public final class FragmentDesignSelectionBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; it is the same object that is stored in constraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnRotate;

  @NonNull
  public final Button buttonPositive;

  /**
   * Not a child view: bind fills it by casting rootView, so it refers to the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageButton ibMinus;

  @NonNull
  public final ImageButton ibPlus;

  /**
   * The three fields typed as bindings wrap included layouts; bind builds each one from the view
   * found under its include id.
   */
  @NonNull
  public final ViewThumbnailDisplayBinding includeThumbnailDisplay;

  @NonNull
  public final LayoutNoCardDesignsBinding layoutNoDesigns;

  @NonNull
  public final LayoutRetryCardsBinding layoutRetryCards;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewDesignSelection;

  @NonNull
  public final RecyclerView recyclerViewProductSelection;

  @NonNull
  public final TextView textViewDesignSelectionTitle;

  @NonNull
  public final TextView textViewProductSelectionTitle;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView tvQuantity;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; nothing is checked
   * here.
   */
  private FragmentDesignSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnReset, @NonNull Button btnRotate, @NonNull Button buttonPositive,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageButton ibMinus,
      @NonNull ImageButton ibPlus, @NonNull ViewThumbnailDisplayBinding includeThumbnailDisplay,
      @NonNull LayoutNoCardDesignsBinding layoutNoDesigns,
      @NonNull LayoutRetryCardsBinding layoutRetryCards, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewDesignSelection,
      @NonNull RecyclerView recyclerViewProductSelection,
      @NonNull TextView textViewDesignSelectionTitle,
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
    this.layoutNoDesigns = layoutNoDesigns;
    this.layoutRetryCards = layoutRetryCards;
    this.progressBar = progressBar;
    this.recyclerViewDesignSelection = recyclerViewDesignSelection;
    this.recyclerViewProductSelection = recyclerViewProductSelection;
    this.textViewDesignSelectionTitle = textViewDesignSelectionTitle;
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
  public static FragmentDesignSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not applied and the caller
    // must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDesignSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root rather than the parent;
    // parent, when given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_design_selection, parent, false);
    // Attaching calls addView on parent directly, so attachToParent true requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Children are searched only under the inflated root, never elsewhere in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDesignSelectionBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its id.
    int id;
    // Labeled block: a failed lookup breaks out with id holding the id that failed. Order decides
    // the report, so if both btn_rotate and tvQuantity are missing, the message names btn_rotate.
    missingId: {
      id = R.id.btn_reset;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id.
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

      // Uses the root itself without a lookup, so this step cannot break out; a root that is not a
      // ConstraintLayout throws ClassCastException here, before ibMinus is looked up.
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
      // The nested bind runs only on a view already known to be non-null; any exception it throws
      // leaves this method directly, without taking the missingId path. The two includes below
      // follow the same pattern.
      ViewThumbnailDisplayBinding binding_includeThumbnailDisplay = ViewThumbnailDisplayBinding.bind(includeThumbnailDisplay);

      id = R.id.layoutNoDesigns;
      View layoutNoDesigns = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoDesigns == null) {
        break missingId;
      }
      LayoutNoCardDesignsBinding binding_layoutNoDesigns = LayoutNoCardDesignsBinding.bind(layoutNoDesigns);

      id = R.id.layoutRetryCards;
      View layoutRetryCards = ViewBindings.findChildViewById(rootView, id);
      if (layoutRetryCards == null) {
        break missingId;
      }
      LayoutRetryCardsBinding binding_layoutRetryCards = LayoutRetryCardsBinding.bind(layoutRetryCards);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewDesignSelection;
      RecyclerView recyclerViewDesignSelection = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDesignSelection == null) {
        break missingId;
      }

      id = R.id.recyclerViewProductSelection;
      RecyclerView recyclerViewProductSelection = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProductSelection == null) {
        break missingId;
      }

      id = R.id.textViewDesignSelectionTitle;
      TextView textViewDesignSelectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewDesignSelectionTitle == null) {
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

      // Reached only after all fifteen id lookups succeed; the root is passed twice, once as
      // rootView and once as constraintLayout.
      return new FragmentDesignSelectionBinding((ConstraintLayout) rootView, btnReset, btnRotate,
          buttonPositive, constraintLayout, ibMinus, ibPlus, binding_includeThumbnailDisplay,
          binding_layoutNoDesigns, binding_layoutRetryCards, progressBar,
          recyclerViewDesignSelection, recyclerViewProductSelection, textViewDesignSelectionTitle,
          textViewProductSelectionTitle, textViewTitle, tvQuantity);
    }
    // Turns the integer id of the failed lookup into its resource name, so the message names the
    // view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, keeping bind's @NonNull contract; callers that can live
    // without a view must catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
