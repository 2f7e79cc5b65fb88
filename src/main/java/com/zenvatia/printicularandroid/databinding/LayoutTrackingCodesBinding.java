/*
 * Binds layout_tracking_codes, a ConstraintLayout root with a RecyclerView for tracking codes, two
 * TextViews and an included separator layout. bind looks up the four children in order and wraps
 * the separator in a LayoutSeparatorBinding. Only after all of them succeed does it cast the root
 * and build the binding. The first ID not found ends the sequence with a NullPointerException
 * carrying that resource's name.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutTrackingCodesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The binding only holds the RecyclerView; no adapter or layout manager is set here, so the
     * caller must attach them before any items show.
     */
    @NonNull
    public final RecyclerView recyclerViewTrackingCode;

    @NonNull
    public final TextView textViewMultiplePackageDescription;

    @NonNull
    public final TextView textViewTrackingCodes;

    /**
     * Nested binding whose root is the view found under view_order_separator_one; its own children
     * are reached through it.
     */
    @NonNull
    public final LayoutSeparatorBinding viewOrderSeparatorOne;

    private LayoutTrackingCodesBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull RecyclerView recyclerViewTrackingCode,
                                       @NonNull TextView textViewMultiplePackageDescription,
                                       @NonNull TextView textViewTrackingCodes,
                                       @NonNull LayoutSeparatorBinding viewOrderSeparatorOne) {
        this.rootView = rootView;
        this.recyclerViewTrackingCode = recyclerViewTrackingCode;
        this.textViewMultiplePackageDescription = textViewMultiplePackageDescription;
        this.textViewTrackingCodes = textViewTrackingCodes;
        this.viewOrderSeparatorOne = viewOrderSeparatorOne;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTrackingCodesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTrackingCodesBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without attaching; the attach step below runs only on
        // the flag, so a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_tracking_codes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTrackingCodesBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.recycler_view_tracking_code;
            // First of four ordered lookups. Each sets id before searching, so the throw reports
            // exactly the step that failed.
            RecyclerView recyclerViewTrackingCode = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewTrackingCode == null) {
                break missingId;
            }

            id = R.id.text_view_multiple_package_description;
            TextView textViewMultiplePackageDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewMultiplePackageDescription == null) {
                break missingId;
            }

            id = R.id.text_view_tracking_codes;
            TextView textViewTrackingCodes = ViewBindings.findChildViewById(rootView, id);
            if (textViewTrackingCodes == null) {
                break missingId;
            }

            id = R.id.view_order_separator_one;
            // Looked up as a plain View because it is the root of an included layout; the typed
            // wrapping is left to LayoutSeparatorBinding.bind.
            View viewOrderSeparatorOne = ViewBindings.findChildViewById(rootView, id);
            if (viewOrderSeparatorOne == null) {
                break missingId;
            }
            // Built last among the children, so the nested bind runs only after all three direct
            // lookups have passed, and any exception it raises propagates from here.
            LayoutSeparatorBinding binding_viewOrderSeparatorOne = LayoutSeparatorBinding.bind(viewOrderSeparatorOne);

            // The root cast comes after every lookup, so a non-ConstraintLayout root surfaces as
            // ClassCastException only when all children exist.
            return new LayoutTrackingCodesBinding((ConstraintLayout) rootView,
                    recyclerViewTrackingCode, textViewMultiplePackageDescription, textViewTrackingCodes,
                    binding_viewOrderSeparatorOne);
        }
        // For example, if text_view_tracking_codes is missing, the RecyclerView and description
        // lookups succeed, id holds R.id.text_view_tracking_codes, the separator is never looked
        // up, and the message names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
