/*
 * Binds modal_bottom_sheet_alignment, a MaterialCardView root with an inner ConstraintLayout and
 * five buttons: left, center and right alignment, plus Cancel and Done. inflate builds the tree,
 * and bind resolves the buttons in a fixed order, aliases the root card as
 * cardViewDesignSelection, then resolves the inner layout. The first missing ID ends binding with
 * a NullPointerException naming it. The card field and getRoot return the same object.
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

public final class ModalBottomSheetAlignmentBinding implements ViewBinding {
    /**
     * Root returned by getRoot. The cast in bind requires the layout's root to be a
     * MaterialCardView.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final Button buttonCancel;

    @NonNull
    public final Button buttonCenterAlign;

    @NonNull
    public final Button buttonDone;

    /**
     * This class sets no listeners or selection state on the alignment buttons; callers wire them
     * after binding.
     */
    @NonNull
    public final Button buttonLeftAlign;

    @NonNull
    public final Button buttonRightAlign;

    /**
     * Card container of the bottom sheet
     */
    @NonNull
    public final MaterialCardView cardViewDesignSelection;

    /**
     * Main layout of the alignment selection bottom sheet
     */
    @NonNull
    public final ConstraintLayout constraintLayoutAlignmentSelection;

    /**
     * Arguments are stored as given. bind, the only caller in this class, passes the root twice:
     * as rootView and as cardViewDesignSelection.
     */
    private ModalBottomSheetAlignmentBinding(@NonNull MaterialCardView rootView,
                                             @NonNull Button buttonCancel,
                                             @NonNull Button buttonCenterAlign,
                                             @NonNull Button buttonDone,
                                             @NonNull Button buttonLeftAlign,
                                             @NonNull Button buttonRightAlign,
                                             @NonNull MaterialCardView cardViewDesignSelection,
                                             @NonNull ConstraintLayout constraintLayoutAlignmentSelection) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonCenterAlign = buttonCenterAlign;
        this.buttonDone = buttonDone;
        this.buttonLeftAlign = buttonLeftAlign;
        this.buttonRightAlign = buttonRightAlign;
        this.cardViewDesignSelection = cardViewDesignSelection;
        this.constraintLayoutAlignmentSelection = constraintLayoutAlignmentSelection;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ModalBottomSheetAlignmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModalBottomSheetAlignmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching waits for the flag check below, which
        // needs a non-null parent when true.
        View root = inflater.inflate(R.layout.modal_bottom_sheet_alignment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModalBottomSheetAlignmentBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The order is cancel, center, done, left, right, then the inner layout. For example,
            // if buttonDone and buttonLeftAlign are both missing, the message names buttonDone,
            // because the block exits at the first failure.
            id = R.id.buttonCancel;
            Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.id.buttonCenterAlign;
            Button buttonCenterAlign = ViewBindings.findChildViewById(rootView, id);
            if (buttonCenterAlign == null) {
                break missingId;
            }

            id = R.id.buttonDone;
            Button buttonDone = ViewBindings.findChildViewById(rootView, id);
            if (buttonDone == null) {
                break missingId;
            }

            id = R.id.buttonLeftAlign;
            Button buttonLeftAlign = ViewBindings.findChildViewById(rootView, id);
            if (buttonLeftAlign == null) {
                break missingId;
            }

            id = R.id.buttonRightAlign;
            Button buttonRightAlign = ViewBindings.findChildViewById(rootView, id);
            if (buttonRightAlign == null) {
                break missingId;
            }

            // Assigned between lookups with no check: the card is the root, which the child search
            // cannot return. The cast is the only test, so a wrong root type throws
            // ClassCastException after five successful lookups.
            MaterialCardView cardViewDesignSelection = (MaterialCardView) rootView;

            id = R.id.constraintLayoutAlignmentSelection;
            // Checked last; a layout that has all five buttons but lacks this ID still fails here.
            ConstraintLayout constraintLayoutAlignmentSelection = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutAlignmentSelection == null) {
                break missingId;
            }

            return new ModalBottomSheetAlignmentBinding((MaterialCardView) rootView, buttonCancel,
                    buttonCenterAlign, buttonDone, buttonLeftAlign, buttonRightAlign,
                    cardViewDesignSelection, constraintLayoutAlignmentSelection);
        }
        // id still holds the last ID tried, which is the one that failed; its full resource name
        // becomes part of the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
