/*
 * Defines a photo source contract with logIn and logOut as Completables, and defaults that report
 * the source as not logged in and not paged.
 */
package com.zenvatia.photokit.source.v2source

import io.reactivex.Completable

interface IPhotoSource : ISource {
    fun isLoggedIn(): Boolean = false
    fun isPagedSource(): Boolean = false
    /**
     * Log into the photo source.
     */
    fun logIn(): Completable
    fun logOut(): Completable
    companion object {
        const val ALL = "All"
    }
}
