/*
 * Bridges an ActivityResultRegistry launch into an RxJava SingleEmitter for a Google sign-in flow.
 * onCreate must run before login, because it registers the launcher under a fixed key. login
 * stores the emitter and then launches the intent. The registered callback completes the emitter
 * stored last, either with the sign-in Task or with an error.
 */
package com.zenvatia.photokit.models.googlephotos

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import io.reactivex.SingleEmitter

class GooglePhotosLoginObserver(private val registry: ActivityResultRegistry) : DefaultLifecycleObserver {
    private var emitter: SingleEmitter<Task<GoogleSignInAccount>>? = null
    lateinit var logIntoGooglePhotos: ActivityResultLauncher<Intent>

    fun login(intent: Intent, emitter: SingleEmitter<Task<GoogleSignInAccount>>) {
        this.emitter = emitter
        logIntoGooglePhotos.launch(intent)
    }

    override fun onCreate(owner: LifecycleOwner) {
        logIntoGooglePhotos = registry.register(
            "google_photos_login",
            ActivityResultContracts.StartActivityForResult()
        ) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                // The Task is emitted unresolved, so subscribers read the account or its exception
                // from it.
                emitter?.onSuccess(
                    GoogleSignIn.getSignedInAccountFromIntent(activityResult.data)
                )
            } else {
                emitter?.onError(Throwable("Google Photos login cancelled or failed"))
            }
        }
    }
}
