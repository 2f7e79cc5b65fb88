/*
 * Binds layout_toolbar, whose root is an appcompat Toolbar containing an app-version TextView.
 * bind finds the TextView among the root's children, then exposes the root twice: through getRoot
 * and through the toolbar field, which refer to the same object.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvatia.printicularandroid.R;

public final class LayoutToolbarBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final TextView textViewAppVersion;

    /**
     * Alias of rootView. It is set by casting rather than by lookup, because the child search
     * never matches the root.
     */
    @NonNull
    public final Toolbar toolbar;

    private LayoutToolbarBinding(@NonNull Toolbar rootView, @NonNull TextView textViewAppVersion,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.textViewAppVersion = textViewAppVersion;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with the parent's layout params but leaves attaching to the flag below;
        // attachToParent true with a null parent throws.
        View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutToolbarBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.text_view_app_version;
            TextView textViewAppVersion = ViewBindings.findChildViewById(rootView, id);
            // If the text view is absent, control jumps past the constructor to the throw below,
            // with id still set to text_view_app_version.
            if (textViewAppVersion == null) {
                break missingId;
            }

            // A root of another type throws ClassCastException here, and only after the
            // version-text lookup has already succeeded.
            Toolbar toolbar = (Toolbar) rootView;

            return new LayoutToolbarBinding((Toolbar) rootView, textViewAppVersion, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
