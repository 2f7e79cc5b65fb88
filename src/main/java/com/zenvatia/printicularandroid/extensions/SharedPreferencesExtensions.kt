/*
 * Picks the photo grid layout from an integer stored in SharedPreferences. On first use it stores
 * a random 0 or 1, so later calls keep returning the same layout for that install.
 */
package com.zenvatia.printicularandroid.extensions

import android.content.SharedPreferences
import androidx.core.content.edit
import com.zenvatia.printicularandroid.screen.addphotos.EnumPhotoGridLayout
import kotlin.random.Random

fun SharedPreferences.getPhotoGridLayoutVersion(): EnumPhotoGridLayout {
    val version = if (contains("PhotoGridLayoutVersion")) {
        getInt("PhotoGridLayoutVersion", STANDARD_GRID_VERSION_NUMBER)
    } else {
        // Get a random version and then store it
        val randomVersion = Random.nextInt(2)
        // The androidx edit helper applies the change without committing synchronously.
        edit {
            putInt("PhotoGridLayoutVersion", randomVersion)
        }
        randomVersion
    }

    // Only 1 maps to staggered; 0 or any other stored value gives the standard grid.
    return if(version == STAGGERED_GRID_VERSION_NUMBER) {
        EnumPhotoGridLayout.STAGGERED
    } else {
        EnumPhotoGridLayout.GRID
    }
}

private const val STANDARD_GRID_VERSION_NUMBER = 0

private const val STAGGERED_GRID_VERSION_NUMBER = 1

/**
 * Exposes the same lookup as a property with the JVM getter name photoGridLayoutVersion, so the
 * first read may also pick and store the random value.
 */
@get:JvmName("photoGridLayoutVersion") val SharedPreferences.photoGridLayoutVersion get() = getPhotoGridLayoutVersion()
