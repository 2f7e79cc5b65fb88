/*
 * Exposes the R.layout.modal_bottom_sheet_enter_text tree as typed fields: the root card, cancel
 * and done buttons, a constraint layout, a TextInputEditText and a TextInputLayout. Both inflate
 * methods inflate the layout and finish in bind. bind looks up each child in a fixed order, builds
 * the binding when all are present, and otherwise throws naming the first missing id.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenvatia.printicularandroid.R;

public final class ModalBottomSheetEnterTextBinding implements ViewBinding {
  /**
   * Same object as cardViewDesignSelection, because bind casts the root once for both.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final MaterialCardView cardViewDesignSelection;

  @NonNull
  public final ConstraintLayout constraintLayoutEditText;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputLayout layoutText;

  /**
   * Reached only through bind, after each lookup has returned non-null.
   */
  private ModalBottomSheetEnterTextBinding(@NonNull MaterialCardView rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonDone,
      @NonNull MaterialCardView cardViewDesignSelection,
      @NonNull ConstraintLayout constraintLayoutEditText, @NonNull TextInputEditText editText,
      @NonNull TextInputLayout layoutText) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDone = buttonDone;
    this.cardViewDesignSelection = cardViewDesignSelection;
    this.constraintLayoutEditText = constraintLayoutEditText;
    this.editText = editText;
    this.layoutText = layoutText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalBottomSheetEnterTextBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is created detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalBottomSheetEnterTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false during inflation, so the returned view is this layout's card; a
    // given parent only supplies layout params until addView below attaches the card.
    View root = inflater.inflate(R.layout.modal_bottom_sheet_enter_text, parent, false);
    // The parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalBottomSheetEnterTextBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // id tracks the latest lookup, so with editText and layoutText both missing the break happens
    // at editText and only that id is named.
    missingId: {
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

      // This id is on the root, and the search covers only views below it, so the root is cast; a
      // root of any other type throws ClassCastException.
      MaterialCardView cardViewDesignSelection = (MaterialCardView) rootView;

      id = R.id.constraintLayoutEditText;
      ConstraintLayout constraintLayoutEditText = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutEditText == null) {
        break missingId;
      }

      // The resource ids here are edit_text and layout_text, while the fields are editText and
      // layoutText, so a search for the field names in the layout will not find these views.
      id = R.id.edit_text;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.layout_text;
      TextInputLayout layoutText = ViewBindings.findChildViewById(rootView, id);
      if (layoutText == null) {
        break missingId;
      }

      return new ModalBottomSheetEnterTextBinding((MaterialCardView) rootView, buttonCancel,
          buttonDone, cardViewDesignSelection, constraintLayoutEditText, editText, layoutText);
    }
    // A missing layoutText leaves id at R.id.layout_text, so the message ends with a
    // package:type/entry name ending in id/layout_text, not in the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
