/*
 * Binds the layout_store_unavailable_for_reorder layout, a ConstraintLayout root with an icon
 * ImageView and a message TextView, into final typed fields. inflate builds the view tree and
 * hands it to bind. bind looks up both children in a fixed order, then either builds the binding
 * or throws, naming the first ID it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutStoreUnavailableForReorderBinding implements ViewBinding {
    /**
     * Root view returned by getRoot. bind casts it, so the layout's root must be a
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageViewIcon;

    @NonNull
    public final TextView tvNoStore;

    private LayoutStoreUnavailableForReorderBinding(@NonNull ConstraintLayout rootView,
                                                    @NonNull ImageView imageViewIcon, @NonNull TextView tvNoStore) {
        this.rootView = rootView;
        this.imageViewIcon = imageViewIcon;
        this.tvNoStore = tvNoStore;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStoreUnavailableForReorderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStoreUnavailableForReorderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; adding to the parent is a separate step
        // below, so a binding is produced whether or not the view ends up attached.
        View root = inflater.inflate(R.layout.layout_store_unavailable_for_reorder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStoreUnavailableForReorderBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The icon is checked first, then the text. id is overwritten before each lookup, so
            // if both are missing the error names imageViewIcon, the first one tried.
            id = R.id.imageViewIcon;
            ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageViewIcon == null) {
                break missingId;
            }

            id = R.id.tv_no_store;
            TextView tvNoStore = ViewBindings.findChildViewById(rootView, id);
            if (tvNoStore == null) {
                break missingId;
            }

            // The root is cast only after both children are found, so a root of another type fails
            // with ClassCastException rather than with the missing-ID message.
            return new LayoutStoreUnavailableForReorderBinding((ConstraintLayout) rootView,
                    imageViewIcon, tvNoStore);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
