/*
 * Base for order-info form fragments that save user details and signal an order change once typing
 * pauses or a field loses focus. Subclasses supply both actions and route their fields' events to
 * onTextChange and onFocusChange.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.zenvatia.printicularandroid.screen.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class InfoFragment : BaseFragment() {
    /**
     * Holds the pending delayed save, and at most one is kept at a time.
     */
    private var textChangeJob: Job? = null
    private val delay = 1000L//how long to wait before triggering from the last text change

    protected fun onFocusChange(hasFocus: Boolean, view: View) {
        if (!hasFocus) {
            // Cancelling first stops a pending delayed save from repeating the save made right
            // here.
            textChangeJob?.cancel()
            saveUserDetails()
            orderChangingEventOccurred()
        } else {
            (view as TextInputEditText).apply {
                setSelection(length())
            }
        }
    }

    protected fun onTextChange() {
        // Each change restarts the wait. For example, edits at 0 ms, 400 ms and 900 ms lead to one
        // save at 1900 ms.
        textChangeJob?.cancel()
        textChangeJob = launch(Dispatchers.Main) {
            delay(delay)
            saveUserDetails()
            orderChangingEventOccurred()
        }
    }

    protected abstract fun saveUserDetails()

    protected abstract fun orderChangingEventOccurred()
}
