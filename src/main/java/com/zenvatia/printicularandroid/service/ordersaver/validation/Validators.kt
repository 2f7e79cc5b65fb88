/*
 * Holds single shared local and remote validator instances, created when the enum is first used.
 */
package com.zenvatia.printicularandroid.service.ordersaver.validation

enum class Validators(var validator: PhotoValidator) {
    LOCAL(LocalPhotoValidator()),
    REMOTE(RemotePhotoValidator())
}
