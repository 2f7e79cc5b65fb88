/*
 * Supplies ViewModel creation extras as a no-argument function, preferring the given producer over
 * the activity's defaults.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class AdLandingActivityCreationExtras(
    private val extrasProducer: Function0<CreationExtras>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The fallback applies only when extrasProducer is null, because the producer's result
        // type is non-null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
