/*
 * Binds layout_terms_and_conditions_with_button: a ConstraintLayout root holding an included
 * pick-up button layout, a terms CheckBox and a shadow View. bind resolves the children in order
 * and wraps the included button layout in its own ButtonPickUpBinding. It reuses the root as
 * constraintLayoutPlaceOrderButton, so that field and getRoot return the same object. A missing
 * child ends binding with a NullPointerException that names its ID.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

/**
 * Layout widget containing the terms and conditions and the PLACE ORDER button.
 */
public final class LayoutTermsAndConditionsWithButtonBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested binding for the included button layout, built by ButtonPickUpBinding.bind on the
     * child found under button_pick_up. Its inner views are reached through this object rather
     * than through fields of this class.
     */
    @NonNull
    public final ButtonPickUpBinding buttonPickUp;

    @NonNull
    public final CheckBox checkBoxTermsAndConditions;

    /**
     * Same instance as rootView. The child lookup cannot match the root, so bind assigns this
     * field by cast instead of by lookup.
     */
    @NonNull
    public final ConstraintLayout constraintLayoutPlaceOrderButton;

    @NonNull
    public final View viewShadow;

    private LayoutTermsAndConditionsWithButtonBinding(@NonNull ConstraintLayout rootView,
                                                      @NonNull ButtonPickUpBinding buttonPickUp,
                                                      @NonNull CheckBox checkBoxTermsAndConditions,
                                                      @NonNull ConstraintLayout constraintLayoutPlaceOrderButton,
                                                      @NonNull View viewShadow) {
        this.rootView = rootView;
        this.buttonPickUp = buttonPickUp;
        this.checkBoxTermsAndConditions = checkBoxTermsAndConditions;
        this.constraintLayoutPlaceOrderButton = constraintLayoutPlaceOrderButton;
        this.viewShadow = viewShadow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTermsAndConditionsWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTermsAndConditionsWithButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params here, but attaching happens only through the flag
        // check below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_terms_and_conditions_with_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTermsAndConditionsWithButtonBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.button_pick_up;
            View buttonPickUp = ViewBindings.findChildViewById(rootView, id);
            if (buttonPickUp == null) {
                break missingId;
            }
            // The nested bind runs before the checkbox lookup, so any exception it raises
            // propagates before this method checks the remaining IDs.
            ButtonPickUpBinding binding_buttonPickUp = ButtonPickUpBinding.bind(buttonPickUp);

            id = R.id.check_box_terms_and_conditions;
            CheckBox checkBoxTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxTermsAndConditions == null) {
                break missingId;
            }

            // There is no lookup or null check here: this view is the root itself, so this step
            // cannot reach the missing-ID path, though the cast still requires a ConstraintLayout
            // root.
            ConstraintLayout constraintLayoutPlaceOrderButton = (ConstraintLayout) rootView;

            id = R.id.view_shadow;
            View viewShadow = ViewBindings.findChildViewById(rootView, id);
            if (viewShadow == null) {
                break missingId;
            }

            return new LayoutTermsAndConditionsWithButtonBinding((ConstraintLayout) rootView,
                    binding_buttonPickUp, checkBoxTermsAndConditions, constraintLayoutPlaceOrderButton,
                    viewShadow);
        }
        // For example, if only view_shadow is absent, the earlier lookups pass, id was last set to
        // R.id.view_shadow, and the message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
