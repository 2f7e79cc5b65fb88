/*
 * Binds modal_bottom_sheet_designs: a MaterialCardView root containing a ConstraintLayout, a
 * handle ImageView, two included layouts for the no-designs and retry states, RecyclerViews for
 * designs and filters, and a title. bind first aliases the root card, then resolves each child in
 * a fixed order, wrapping the two included layouts in their own binding classes. The first missing
 * ID aborts with a NullPointerException carrying its resource name. Otherwise every field is
 * non-null, and cardViewDesignSelection is the same object as getRoot().
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenvatia.printicularandroid.R;

public final class ModalBottomSheetDesignsBinding implements ViewBinding {
    /**
     * Root returned by getRoot, shared with cardViewDesignSelection.
     */
    @NonNull
    private final MaterialCardView rootView;

    /**
     * Card container of the bottom sheet
     */
    @NonNull
    public final MaterialCardView cardViewDesignSelection;

    /**
     * Main layout of the design selection bottom sheet
     */
    @NonNull
    public final ConstraintLayout constraintLayoutDesignSelection;

    @NonNull
    public final ImageView imageViewHandle;

    /**
     * Nested binding for the included empty-state layout. Its inner views are reached through it,
     * and this class does not change its visibility.
     */
    @NonNull
    public final LayoutNoCardDesignsBinding layoutNoDesigns;

    /**
     * Retry layout layout widget
     */
    @NonNull
    public final LayoutRetryCardsBinding layoutRetryCards;

    /**
     * Main recycler view for bottom sheet
     */
    @NonNull
    public final RecyclerView recyclerViewDesigns;

    /**
     * Recycler view that contains the filters in the design selection bottom
     * sheet
     */
    @NonNull
    public final RecyclerView recyclerViewFilters;

    /**
     * Title of the bottom sheet
     */
    @NonNull
    public final TextView textViewTitle;

    /**
     * Fields are set once here and are final, so a binding's views cannot be swapped after bind
     * returns.
     */
    private ModalBottomSheetDesignsBinding(@NonNull MaterialCardView rootView,
                                           @NonNull MaterialCardView cardViewDesignSelection,
                                           @NonNull ConstraintLayout constraintLayoutDesignSelection,
                                           @NonNull ImageView imageViewHandle,
                                           @NonNull LayoutNoCardDesignsBinding layoutNoDesigns,
                                           @NonNull LayoutRetryCardsBinding layoutRetryCards,
                                           @NonNull RecyclerView recyclerViewDesigns,
                                           @NonNull RecyclerView recyclerViewFilters,
                                           @NonNull TextView textViewTitle) {
        this.rootView = rootView;
        this.cardViewDesignSelection = cardViewDesignSelection;
        this.constraintLayoutDesignSelection = constraintLayoutDesignSelection;
        this.imageViewHandle = imageViewHandle;
        this.layoutNoDesigns = layoutNoDesigns;
        this.layoutRetryCards = layoutRetryCards;
        this.recyclerViewDesigns = recyclerViewDesigns;
        this.recyclerViewFilters = recyclerViewFilters;
        this.textViewTitle = textViewTitle;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ModalBottomSheetDesignsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModalBottomSheetDesignsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with the parent's layout params; the view is added to the parent below only
        // when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.modal_bottom_sheet_designs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModalBottomSheetDesignsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The cast happens before any lookup, so a root that is not a MaterialCardView throws
            // ClassCastException before any missing ID can be reported. In the alignment sheet,
            // the card cast comes mid-sequence instead.
            MaterialCardView cardViewDesignSelection = (MaterialCardView) rootView;

            id = R.id.constraintLayoutDesignSelection;
            ConstraintLayout constraintLayoutDesignSelection = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutDesignSelection == null) {
                break missingId;
            }

            id = R.id.imageViewHandle;
            ImageView imageViewHandle = ViewBindings.findChildViewById(rootView, id);
            if (imageViewHandle == null) {
                break missingId;
            }

            id = R.id.layoutNoDesigns;
            // Looked up as a plain View because it is the included layout's root.
            // LayoutNoCardDesignsBinding.bind then handles its children, and any exception it
            // raises propagates out of this method instead of the missing-ID message.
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
            // Same pattern as the no-designs layout; the retry layout's children are bound by
            // LayoutRetryCardsBinding.bind before the RecyclerView lookups run.
            LayoutRetryCardsBinding binding_layoutRetryCards = LayoutRetryCardsBinding.bind(layoutRetryCards);

            id = R.id.recyclerViewDesigns;
            // Both RecyclerViews are returned without adapters or layout managers, so the caller
            // must set those before any items appear.
            RecyclerView recyclerViewDesigns = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewDesigns == null) {
                break missingId;
            }

            id = R.id.recyclerViewFilters;
            RecyclerView recyclerViewFilters = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewFilters == null) {
                break missingId;
            }

            // The title is checked last. For example, if only textViewTitle is missing, both
            // nested bindings have already been built and are discarded when the throw happens.
            id = R.id.textViewTitle;
            TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle == null) {
                break missingId;
            }

            return new ModalBottomSheetDesignsBinding((MaterialCardView) rootView,
                    cardViewDesignSelection, constraintLayoutDesignSelection, imageViewHandle,
                    binding_layoutNoDesigns, binding_layoutRetryCards, recyclerViewDesigns,
                    recyclerViewFilters, textViewTitle);
        }
        // Reached only by a break, with id holding the failed lookup's ID; getResourceName turns
        // it into the full name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
