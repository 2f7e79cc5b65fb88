/*
 * Binds the R.layout.modal_bottom_sheet_edit_text_color tree to typed fields: the root card,
 * cancel and done buttons, a constraint layout and a RecyclerView. Each inflate method inflates
 * the layout and passes the root to bind. bind checks each child in a fixed order and either
 * returns a complete binding or throws naming the first missing id.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenvatia.printicularandroid.R;

public final class ModalBottomSheetEditTextColorBinding implements ViewBinding {
  /**
   * Refers to the same card as cardViewDesignSelection.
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
  public final ConstraintLayout constraintLayoutEditTextColor;

  @NonNull
  public final RecyclerView recyclerViewTextColor;

  /**
   * Private, so every instance holds a non-null view for every field, as established by bind.
   */
  private ModalBottomSheetEditTextColorBinding(@NonNull MaterialCardView rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonDone,
      @NonNull MaterialCardView cardViewDesignSelection,
      @NonNull ConstraintLayout constraintLayoutEditTextColor,
      @NonNull RecyclerView recyclerViewTextColor) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDone = buttonDone;
    this.cardViewDesignSelection = cardViewDesignSelection;
    this.constraintLayoutEditTextColor = constraintLayoutEditTextColor;
    this.recyclerViewTextColor = recyclerViewTextColor;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalBottomSheetEditTextColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalBottomSheetEditTextColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching happens separately
    // through addView, so the method returns the card root in both cases.
    View root = inflater.inflate(R.layout.modal_bottom_sheet_edit_text_color, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalBottomSheetEditTextColorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Order matters for the message: with both buttonDone and recyclerViewTextColor missing, id is
    // still R.id.buttonDone at the break.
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

      // The root carries this id and the lookup searches only below the root, so the root is cast
      // instead; any other root type throws ClassCastException.
      MaterialCardView cardViewDesignSelection = (MaterialCardView) rootView;

      id = R.id.constraintLayoutEditTextColor;
      ConstraintLayout constraintLayoutEditTextColor = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutEditTextColor == null) {
        break missingId;
      }

      id = R.id.recyclerViewTextColor;
      RecyclerView recyclerViewTextColor = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTextColor == null) {
        break missingId;
      }

      return new ModalBottomSheetEditTextColorBinding((MaterialCardView) rootView, buttonCancel,
          buttonDone, cardViewDesignSelection, constraintLayoutEditTextColor, recyclerViewTextColor);
    }
    // If recyclerViewTextColor is the first missing view, the message ends with a
    // package:type/entry name ending in id/recyclerViewTextColor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
