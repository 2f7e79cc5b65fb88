/*
 * Binds list_item_settings, whose root is itself a SettingsItemView. bind therefore does no child
 * lookups: it casts the root and stores it in both rootView and siItem, so the two fields are the
 * same object.
 */
package com.zenvatia.printicularandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.ui.SettingsItemView;

public final class ListItemSettingsBinding implements ViewBinding {
    @NonNull
    private final SettingsItemView rootView;

    /**
     * Same instance as rootView; there is no separate child to find.
     */
    @NonNull
    public final SettingsItemView siItem;

    private ListItemSettingsBinding(@NonNull SettingsItemView rootView,
                                    @NonNull SettingsItemView siItem) {
        this.rootView = rootView;
        this.siItem = siItem;
    }

    @Override
    @NonNull
    public SettingsItemView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent's layout params are used without attaching; addView below runs only when
        // attachToParent is true, and then throws if parent is null.
        View root = inflater.inflate(R.layout.list_item_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemSettingsBinding bind(@NonNull View rootView) {
        // This explicit check takes the place of the missing-ID path used by bindings with
        // children. Without it, a null would pass the cast and produce a binding whose fields are
        // null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of another view type throws ClassCastException here.
        SettingsItemView siItem = (SettingsItemView) rootView;

        return new ListItemSettingsBinding((SettingsItemView) rootView, siItem);
    }
}
