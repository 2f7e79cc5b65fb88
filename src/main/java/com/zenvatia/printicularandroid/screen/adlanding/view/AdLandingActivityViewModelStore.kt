/*
 * Exposes the activity's ViewModelStore as a no-argument function, fetching the property at each
 * call.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.activity.ComponentActivity

internal class AdLandingActivityViewModelStore(
    private val activity: ComponentActivity
) : Function0<androidx.lifecycle.ViewModelStore> {
    override fun invoke(): androidx.lifecycle.ViewModelStore {
        return activity.viewModelStore
    }

}
