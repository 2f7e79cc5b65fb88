package com.zenvatia.printicularandroid;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Stands in for Glide's generated API (what Glide's annotation processor would generate from
 * {@link MyAppGlideModule}), hand-written with only what this app calls. The request managers
 * Glide hands out are {@link GlideRequests}, made by the factory of
 * com.bumptech.glide.GeneratedAppGlideModuleImpl.
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast holds only while the registered factory makes GlideRequests; any other
        // RequestManager throws a ClassCastException here.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        // With a view, Glide ties the requests to the lifecycle of the fragment or activity that
        // holds the view.
        return (GlideRequests) Glide.with(view);
    }
}
