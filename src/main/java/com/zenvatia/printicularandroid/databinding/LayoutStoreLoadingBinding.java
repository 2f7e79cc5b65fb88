/*
 * Wraps the layout_store_loading layout, a LinearLayout root holding one ProgressBar, so callers
 * get a typed reference instead of calling findViewById. Both inflate overloads end in bind, which
 * finds the spinner or throws a NullPointerException naming the missing ID.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

/**
 * Loading spinner layout widget
 */
public final class LayoutStoreLoadingBinding implements ViewBinding {
    /**
     * Root of the inflated layout. The cast in bind means the layout's root must be a
     * LinearLayout, or binding throws ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar progressBarStore;

    private LayoutStoreLoadingBinding(@NonNull LinearLayout rootView,
                                      @NonNull ProgressBar progressBarStore) {
        this.rootView = rootView;
        this.progressBarStore = progressBarStore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStoreLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStoreLoadingBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can use its layout params, but the view is not
        // attached here. Attaching happens just below and only when the flag asks for it, so
        // attachToParent true with a null parent throws in addView.
        View root = inflater.inflate(R.layout.layout_store_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStoreLoadingBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.progress_bar_store;
            // The lookup searches the root's children, so the spinner must be a descendant of the
            // root, not the root itself.
            ProgressBar progressBarStore = ViewBindings.findChildViewById(rootView, id);
            if (progressBarStore == null) {
                break missingId;
            }

            return new LayoutStoreLoadingBinding((LinearLayout) rootView, progressBarStore);
        }
        // This line is reached only through break missingId, so id still holds the ID that failed,
        // and its full resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
