/*
 * Hosts a Compose screen that applies a remote transform to one order line item and then sends the
 * user to the size-selection screen. The view model is built from the line-item id extra, the
 * shared order, preferences and the remote-config attempt limits. Before transforming,
 * checkUploadStatus makes sure the image has finished uploading. If renders are complete and the
 * image is ready, it transforms at once; otherwise it starts the background upload worker and
 * waits on the state of its unique work. The composable can call checkUploadStatus again.
 */
package com.zenvatia.printicularandroid.screen.remotefilter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.choosesize.ChooseSizeActivity
import com.zenvatia.printicularandroid.screen.remotefilter.view.MainView
import com.zenvatia.printicularandroid.screen.remotefilter.viewmodel.RemoteFilterViewModel
import com.zenvatia.printicularandroid.service.workmanger.UploadWorker
import com.zenvatia.printicularandroid.util.UploadUtils
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings

class RemoteFilterActivity : BaseActivityKotlin() {

    /**
     * Holds the LiveData being observed so that a later checkUploadStatus call can detach its
     * observer.
     */
    private var uploadWorkInfos: LiveData<*>? = null

    private val viewModel: RemoteFilterViewModel by viewModels {
        RemoteFilterViewModel.Factory.provideFactory(
            intent.getStringExtra(EXTRA_LINE_ITEM_ID) ?: "",
            sdk,
            sPrinticularOrder,
            tracker,
            getSharedPreferences("General", MODE_PRIVATE),
            FirebaseSettings.getAiTransformMaxAttempts(this),
            FirebaseSettings.getAiTransformAttemptWindow(this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            MainView(
                tracker,
                viewModel,
                ::goToChooseSizeScreen,
                {
                    viewModel.addImageToCart()
                    goToChooseSizeScreen()
                },
                ::onBackPressed,
                ::checkUploadStatus
            )
        }
        checkUploadStatus() // For first time when user open this activity
    }

    // This method is called when we want to applyTransform but we have no idea about item is ready or not
    private fun checkUploadStatus() {
        // Both the render check and the readiness check on the shared order must pass to skip
        // waiting for the upload.
        if (UploadUtils.isImageRendersComplete(sPrinticularOrder) && UploadUtils.isImageReady(
                sPrinticularOrder
            )
        ) {
            viewModel.getAndApplyTransform()
        } else {
            // KEEP leaves an upload that is already queued or running in place instead of
            // restarting it.
            UploadWorker.startBackgroundUpload(applicationContext, ExistingWorkPolicy.KEEP)
            val workManager = WorkManager.getInstance(this)
            // Each call replaces the previous observer tied to this activity's lifecycle, so only
            // one observer reacts when the work succeeds.
            uploadWorkInfos?.removeObservers(this)
            workManager.getWorkInfosForUniqueWorkLiveData("unique_work_name_upload")
                .also { uploadWorkInfos = it }
                .observe(this) { workInfos: List<WorkInfo?> ->
                    if (workInfos.isNotEmpty()) {

                        // Only the first work info for the unique name is checked; running or
                        // enqueued states are ignored until a final state arrives.
                        when (workInfos[0]?.state) {
                            WorkInfo.State.SUCCEEDED -> {
                                viewModel.getAndApplyTransform()
                            }

                            WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> {
                                viewModel.onFailedToUpload()
                            }

                            else -> {}
                        }
                    }
                }
        }
    }

    private fun goToChooseSizeScreen() {
        val intent = Intent(this, ChooseSizeActivity::class.java)
        // CLEAR_TOP reuses a ChooseSizeActivity already in the stack by closing the activities
        // above it, and finish drops this screen in either case.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun getAnalyticsName(): String
        = "RemoteFilterActivity"

    companion object {

        const val EXTRA_LINE_ITEM_ID = "lineItemId"

        fun getIntent(context: Context, lineItemId: String): Intent {
            val intent = Intent(context, RemoteFilterActivity::class.java)
            intent.putExtra(EXTRA_LINE_ITEM_ID, lineItemId)
            return intent
        }
    }
}
