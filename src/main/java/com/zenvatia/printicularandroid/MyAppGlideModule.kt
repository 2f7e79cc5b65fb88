package com.zenvatia.printicularandroid

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * A GlideModule that gives our Glide default configurations. Should only be one of these.
 */
@GlideModule
class MyAppGlideModule : AppGlideModule() {
    /**
     * Returning false stops Glide from looking for modules declared in the manifest, so this
     * annotated module is the only source of configuration.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
