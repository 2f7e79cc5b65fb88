/*
 * Binds layout_toolbar_edit_templates: a Toolbar root with an add-to-cart Button, an inner
 * ConstraintLayout and the app-version TextView below it. bind checks the three children in a
 * fixed order, aliases the root as toolbar, and throws naming the first missing ID. It reuses the
 * text_view_app_version ID also used by LayoutToolbarBinding.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutToolbarEditTemplatesBinding implements ViewBinding {
    /**
     * Root returned by getRoot. It is cast from the inflated view, so the layout's root must be a
     * Toolbar.
     */
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final Button buttonAddToCart;

    /**
     * Found by lookup, so it is a descendant of the Toolbar, unlike the toolbar field, which is
     * the root itself.
     */
    @NonNull
    public final ConstraintLayout constraintLayoutToolbar;

    @NonNull
    public final TextView textViewAppVersion;

    /**
     * Same object as rootView, assigned by cast because the child search cannot return the root.
     */
    @NonNull
    public final Toolbar toolbar;

    private LayoutToolbarEditTemplatesBinding(@NonNull Toolbar rootView,
                                              @NonNull Button buttonAddToCart,
                                              @NonNull ConstraintLayout constraintLayoutToolbar,
                                              @NonNull TextView textViewAppVersion,
                                              @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.buttonAddToCart = buttonAddToCart;
        this.constraintLayoutToolbar = constraintLayoutToolbar;
        this.textViewAppVersion = textViewAppVersion;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutToolbarEditTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutToolbarEditTemplatesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends its layout params only; the view is added to it below and only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_toolbar_edit_templates, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutToolbarEditTemplatesBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Lookup order is button, inner ConstraintLayout, then version text. Only the first
            // missing one is reported, because each failure breaks out at once.
            id = R.id.buttonAddToCart;
            Button buttonAddToCart = ViewBindings.findChildViewById(rootView, id);
            if (buttonAddToCart == null) {
                break missingId;
            }

            id = R.id.constraintLayoutToolbar;
            // findChildViewById takes its return type from the assignment, so a view of another
            // type under this ID throws ClassCastException instead of the missing-ID message.
            ConstraintLayout constraintLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutToolbar == null) {
                break missingId;
            }

            id = R.id.text_view_app_version;
            TextView textViewAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (textViewAppVersion == null) {
                break missingId;
            }

            // No check is needed, since the root is already known to exist; the cast fails only if
            // the root is not a Toolbar.
            Toolbar toolbar = (Toolbar) rootView;

            return new LayoutToolbarEditTemplatesBinding((Toolbar) rootView, buttonAddToCart,
                    constraintLayoutToolbar, textViewAppVersion, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
