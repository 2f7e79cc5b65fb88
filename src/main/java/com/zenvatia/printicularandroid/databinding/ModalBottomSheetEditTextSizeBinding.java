/*
 * Maps the R.layout.modal_bottom_sheet_edit_text_size tree onto typed fields: the root card,
 * cancel and done buttons, a constraint layout, a RangeSlider and two TextViews. Either inflate
 * method inflates the layout and hands the root to bind, which callers may also invoke directly on
 * an existing tree. bind resolves the children in a fixed order and returns a binding only when
 * every one exists; otherwise it throws with the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.RangeSlider;
import com.zenvatia.printicularandroid.R;

public final class ModalBottomSheetEditTextSizeBinding implements ViewBinding {
  /**
   * Same card as cardViewFontSelection; both come from one cast of the root in bind.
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
   * The slider is typed as a RangeSlider, so the view found under sliderSize is assigned to that
   * type, and a view of an unrelated class there fails the assignment.
   */
  @NonNull
  public final RangeSlider sliderSize;

  @NonNull
  public final TextView textViewLargeView;

  @NonNull
  public final TextView textViewSmallView;

  /**
   * Private, so a binding exists only when bind has found all seven children.
   */
  private ModalBottomSheetEditTextSizeBinding(@NonNull MaterialCardView rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonDone,
      @NonNull MaterialCardView cardViewFontSelection,
      @NonNull ConstraintLayout constraintLayoutEditTextFont, @NonNull RangeSlider sliderSize,
      @NonNull TextView textViewLargeView, @NonNull TextView textViewSmallView) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDone = buttonDone;
    this.cardViewFontSelection = cardViewFontSelection;
    this.constraintLayoutEditTextFont = constraintLayoutEditTextFont;
    this.sliderSize = sliderSize;
    this.textViewLargeView = textViewLargeView;
    this.textViewSmallView = textViewSmallView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalBottomSheetEditTextSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent inflates the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModalBottomSheetEditTextSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is always this layout's card; when
    // attachToParent is true, the addView below attaches it afterwards.
    View root = inflater.inflate(R.layout.modal_bottom_sheet_edit_text_size, parent, false);
    // attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalBottomSheetEditTextSizeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // With several views missing, only the first in this order is reported; if sliderSize and
    // textViewSmallView are both absent, id is R.id.sliderSize at the break.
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

      // The root has this id, and the child search looks only below the root, so the root is cast;
      // a root of any other type throws ClassCastException.
      MaterialCardView cardViewFontSelection = (MaterialCardView) rootView;

      id = R.id.constraintLayoutEditTextFont;
      ConstraintLayout constraintLayoutEditTextFont = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutEditTextFont == null) {
        break missingId;
      }

      id = R.id.sliderSize;
      RangeSlider sliderSize = ViewBindings.findChildViewById(rootView, id);
      if (sliderSize == null) {
        break missingId;
      }

      id = R.id.textViewLargeView;
      TextView textViewLargeView = ViewBindings.findChildViewById(rootView, id);
      if (textViewLargeView == null) {
        break missingId;
      }

      id = R.id.textViewSmallView;
      TextView textViewSmallView = ViewBindings.findChildViewById(rootView, id);
      if (textViewSmallView == null) {
        break missingId;
      }

      return new ModalBottomSheetEditTextSizeBinding((MaterialCardView) rootView, buttonCancel,
          buttonDone, cardViewFontSelection, constraintLayoutEditTextFont, sliderSize,
          textViewLargeView, textViewSmallView);
    }
    // A missing textViewLargeView leaves id at R.id.textViewLargeView, so the message ends with a
    // package:type/entry name ending in id/textViewLargeView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
