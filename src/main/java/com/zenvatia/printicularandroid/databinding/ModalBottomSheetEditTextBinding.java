/*
 * Gives typed access to the R.layout.modal_bottom_sheet_edit_text tree: the root card, five
 * buttons and a constraint layout. Both inflate methods inflate that layout and finish in bind.
 * bind resolves the children in a fixed order and builds the binding only when all of them are
 * present; otherwise it throws, naming the first id it could not find.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenvatia.printicularandroid.R;

public final class ModalBottomSheetEditTextBinding implements ViewBinding {
  /**
   * Same object as cardViewDesignSelection; bind passes the cast root for both.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button buttonAlignment;

  @NonNull
  public final Button buttonColor;

  @NonNull
  public final Button buttonFont;

  @NonNull
  public final Button buttonSize;

  @NonNull
  public final Button buttonText;

  @NonNull
  public final MaterialCardView cardViewDesignSelection;

  @NonNull
  public final ConstraintLayout constraintLayoutDesignSelection;

  /**
   * Reached only from bind, after every child lookup has returned non-null.
   */
  private ModalBottomSheetEditTextBinding(@NonNull MaterialCardView rootView,
      @NonNull Button buttonAlignment, @NonNull Button buttonColor, @NonNull Button buttonFont,
      @NonNull Button buttonSize, @NonNull Button buttonText,
      @NonNull MaterialCardView cardViewDesignSelection,
      @NonNull ConstraintLayout constraintLayoutDesignSelection) {
    this.rootView = rootView;
    this.buttonAlignment = buttonAlignment;
    this.buttonColor = buttonColor;
    this.buttonFont = buttonFont;
    this.buttonSize = buttonSize;
    this.buttonText = buttonText;
    this.cardViewDesignSelection = cardViewDesignSelection;
    this.constraintLayoutDesignSelection = constraintLayoutDesignSelection;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalBottomSheetEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent inflates a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalBottomSheetEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, even when attachToParent is true, so the returned root is always
    // this layout's card; the addView below does the attaching instead.
    View root = inflater.inflate(R.layout.modal_bottom_sheet_edit_text, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalBottomSheetEditTextBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // id always holds the most recent lookup, so if buttonColor and buttonSize were both absent,
    // the break at buttonColor happens first and only buttonColor is named.
    missingId: {
      id = R.id.buttonAlignment;
      Button buttonAlignment = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlignment == null) {
        break missingId;
      }

      id = R.id.buttonColor;
      Button buttonColor = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor == null) {
        break missingId;
      }

      id = R.id.buttonFont;
      Button buttonFont = ViewBindings.findChildViewById(rootView, id);
      if (buttonFont == null) {
        break missingId;
      }

      id = R.id.buttonSize;
      Button buttonSize = ViewBindings.findChildViewById(rootView, id);
      if (buttonSize == null) {
        break missingId;
      }

      id = R.id.buttonText;
      Button buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      // No lookup here, because the search covers only views below the root and this id is on the
      // root; a root that is not a MaterialCardView fails with ClassCastException.
      MaterialCardView cardViewDesignSelection = (MaterialCardView) rootView;

      id = R.id.constraintLayoutDesignSelection;
      ConstraintLayout constraintLayoutDesignSelection = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutDesignSelection == null) {
        break missingId;
      }

      return new ModalBottomSheetEditTextBinding((MaterialCardView) rootView, buttonAlignment,
          buttonColor, buttonFont, buttonSize, buttonText, cardViewDesignSelection,
          constraintLayoutDesignSelection);
    }
    // A missing buttonFont leaves id at R.id.buttonFont, so the message ends with a
    // package:type/entry name whose last part is id/buttonFont.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
