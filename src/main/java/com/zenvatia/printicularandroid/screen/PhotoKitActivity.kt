/*
 * Base activity that wires Google Photos login and a shared photo data source view model into the
 * dynamic-link activity. The login observer is created in onCreate and attached to the lifecycle.
 * The view model is built on first use and receives permission results.
 */
package com.zenvatia.printicularandroid.screen

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.zenvatia.photokit.models.googlephotos.GooglePhotosLoginObserver
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.ui.photopicker.viewmodel.PhotoDataSourceViewModel

abstract class PhotoKitActivity: DynamicLinkActivityKotlin() {

    /**
     * Lateinit, so reading it before onCreate runs throws.
     */
    lateinit var loginObserver: GooglePhotosLoginObserver
        protected set

    /**
     * The lazy block runs once per activity instance. A recreated activity re-runs initialize with
     * itself, its SDK and its tracker.
     */
    val photoDataSourceViewModel: PhotoDataSourceViewModel by lazy{
        ViewModelProvider(this).get(PhotoDataSourceViewModel::class.java).apply {
            initialize(this@PhotoKitActivity, this@PhotoKitActivity.sdk, false)
            setTracker(this@PhotoKitActivity.tracker)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before the activity starts, so the observer can take part in the activity
        // result registry from the start.
        loginObserver = GooglePhotosLoginObserver(activityResultRegistry)
        lifecycle.addObserver(loginObserver)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the grant results, which also creates the view model if it has not been used
        // yet.
        photoDataSourceViewModel.onActivityResult(requestCode, grantResults, permissions, this)
    }
}
