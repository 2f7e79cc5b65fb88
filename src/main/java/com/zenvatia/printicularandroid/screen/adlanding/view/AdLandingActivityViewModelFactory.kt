/*
 * Exposes the activity's default ViewModel factory as a no-argument function, read at each call
 * rather than at construction.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.activity.ComponentActivity

internal class AdLandingActivityViewModelFactory(
    private val activity: ComponentActivity
) : Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
