package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.zenvatia.printicularandroid.GlideRequests;
import com.zenvatia.printicularandroid.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Stands in for the class Glide's annotation processor generates from the app's
 * {@link MyAppGlideModule} (hand-written, like com.zenvatia.printicularandroid.GlideApp). Glide
 * loads it by name at its start: it applies the app module and makes the request managers
 * GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final MyAppGlideModule appGlideModule;

    /**
     * Glide creates this class by reflection through a constructor that takes a Context, so this
     * signature has to stay.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Forwarded, so the app module alone decides whether modules declared in the manifest are
        // also loaded.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Empty, so no library module found by Glide is left out.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Every request manager Glide creates is a GlideRequests.
        return GlideRequests::new;
    }
}
