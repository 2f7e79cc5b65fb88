/*
 * Sealed screen states sharing a loading flag, image URL and title, so a `when` over them can be
 * exhaustive.
 */
package com.zenvatia.printicularandroid.screen.remotefilter.model

sealed class State(val isLoading: Boolean, val imageUrl: String?, val title: String) {
    class Loading(imageUrl: String?, val loadingIndicatorUrl: String?, title: String) : State(true, imageUrl, title)
    class Idle(imageUrl: String?, title: String) : State(false, imageUrl, title)
    /**
     * Error always sets the image URL to null.
     */
    class Error(title: String) : State(false, null, title)
    class ErrorAttemptLimitExceeded(imageUrl: String?, title: String) : State(false, imageUrl, title)
}
