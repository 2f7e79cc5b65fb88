/*
 * Wires the R.layout.modal_bottom_sheet_edit_text_font tree to typed fields: the root card, cancel
 * and done buttons, a constraint layout, a ProgressBar and a RecyclerView. Inflation through
 * either inflate method ends in bind, which is also the entry point for an already inflated root.
 * bind looks up each child in a fixed order; it constructs the binding only if all are found, and
 * otherwise throws naming the first missing id.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenvatia.printicularandroid.R;

public final class ModalBottomSheetEditTextFontBinding implements ViewBinding {
  /**
   * Same object as cardViewFontSelection, since bind passes the cast root for both.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final MaterialCardView cardViewFontSelection;

  @NonNull
  public final ConstraintLayout constraintLayoutEditTextFont;

  /**
   * The progress bar is required like every other child: a layout without it makes bind throw
   * rather than leave this field null.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewTextFont;

  /**
   * Only bind calls this, and only once every lookup has returned non-null.
   */
  private ModalBottomSheetEditTextFontBinding(@NonNull MaterialCardView rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonDone,
      @NonNull MaterialCardView cardViewFontSelection,
      @NonNull ConstraintLayout constraintLayoutEditTextFont, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewTextFont) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDone = buttonDone;
    this.cardViewFontSelection = cardViewFontSelection;
    this.constraintLayoutEditTextFont = constraintLayoutEditTextFont;
    this.progressBar = progressBar;
    this.recyclerViewTextFont = recyclerViewTextFont;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalBottomSheetEditTextFontBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent yields a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalBottomSheetEditTextFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as this layout's root card; the
    // parent, if given, only shapes layout params, and the addView below attaches it.
    View root = inflater.inflate(R.layout.modal_bottom_sheet_edit_text_font, parent, false);
    // The parent must be non-null here, as addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalBottomSheetEditTextFontBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Because id is overwritten before each lookup, the reported id is the earliest missing one in
    // this order; with progressBar and recyclerViewTextFont both missing, progressBar is reported.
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

      // Cast rather than looked up, because this id sits on the root and the child search does not
      // include the root; any other root type throws ClassCastException.
      MaterialCardView cardViewFontSelection = (MaterialCardView) rootView;

      id = R.id.constraintLayoutEditTextFont;
      ConstraintLayout constraintLayoutEditTextFont = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutEditTextFont == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewTextFont;
      RecyclerView recyclerViewTextFont = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTextFont == null) {
        break missingId;
      }

      return new ModalBottomSheetEditTextFontBinding((MaterialCardView) rootView, buttonCancel,
          buttonDone, cardViewFontSelection, constraintLayoutEditTextFont, progressBar,
          recyclerViewTextFont);
    }
    // A missing progressBar leaves id at R.id.progressBar, so the message ends with a
    // package:type/entry name ending in id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
