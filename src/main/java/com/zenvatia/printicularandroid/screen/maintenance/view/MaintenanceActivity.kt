/*
 * Shows a maintenance message and animation and keeps the user on this screen until the presenter
 * reports that maintenance is over. The title and body come from intent extras that are read once
 * in onCreate. Each onResume re-subscribes the view and restarts the work observation, onPause
 * drops the view, and onStop cancels the work, so the check runs only while the screen is visible.
 * Back presses are ignored until the presenter's escape flag is set.
 */
package com.zenvatia.printicularandroid.screen.maintenance.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.work.WorkManager

import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.databinding.ActivityMaintenanceBinding
import com.zenvatia.printicularandroid.model.ApiCallName
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.maintenance.MaintenanceContract
import com.zenvatia.printicularandroid.screen.maintenance.presenter.MaintenancePresenter
import com.zenvatia.printicularandroid.service.workmanger.MaintenanceWorker

class MaintenanceActivity: BaseActivityKotlin(), MaintenanceContract.View, AlwaysReadyActivity {

    private lateinit var presenter: MaintenanceContract.Presenter
    private lateinit var titleTextView: TextView
    private lateinit var bodyTextView: TextView
    private lateinit var heroImage: ImageView
    private lateinit var retryButton: Button
    private lateinit var binding: ActivityMaintenanceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMaintenanceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initPresenter()
        initView()
        presenter.subscribe(this)
    }

    override fun onResume() {
        super.onResume()
        // Needed again because onPause unsubscribes; without it, onMaintenanceOver would find no
        // view and the screen would never close.
        presenter.subscribe(this)

        // The observation needs a lifecycle owner; if the root view has none, the error is logged
        // and no work is started for this resume.
        val lifecycleOwner = binding.root.findViewTreeLifecycleOwner()
        if (lifecycleOwner == null) {
            tracker.logError("maintenance_failed", "Could not get view for maintenance", null, null, null)
            return
        }
        presenter.startMaintenanceModeWorker(WorkManager.getInstance(this), lifecycleOwner)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    override fun onStop() {
        super.onStop()

        // Stops the work when the screen is hidden; onResume starts it again.
        MaintenanceWorker.cancelWork(WorkManager.getInstance(this))
    }

    override fun setTitleText(text: String) {
        titleTextView.text = text
    }

    override fun setBodyText(text: String) {
        bodyTextView.text = text
    }

    @SuppressLint("CheckResult")
    override fun loadAnimation() {
        GlideApp
            .with(this)
            .asGif()
            .load(R.raw.maintenance)
            .into(heroImage)
    }

    override fun goBackToPreviousScreen() {
        // Goes through the overridden onBackPressed below, which lets the exit through because
        // onMaintenanceOver sets canEscape first.
        onBackPressed()
    }

    override fun getAnalyticsName(): String {
        return "MaintenanceScreen"
    }

    override fun showLoading(apiCall: ApiCallName?) {
        showProgressDialog()
    }

    override fun hideLoading() {
        dismissDialog()
    }

    fun initView() {
        titleTextView = binding.textViewTitle
        bodyTextView = binding.textViewBody
        heroImage = binding.imageViewCloud
        retryButton = binding.buttonRetry

        // A missing extra is shown as empty text rather than causing a failure.
        setTitleText(intent.getStringExtra(TITLE) ?: "")
        setBodyText(intent.getStringExtra(BODY) ?: "")
        loadAnimation()
    }

    fun initPresenter() {
        presenter = MaintenancePresenter()
    }

    companion object {
        /**
         * Intent extra keys that initView reads for the title and body text.
         */
        const val TITLE = "title"
        const val BODY = "body"
    }

    // Back navigation is blocked until maintenance is over
    override fun onBackPressed() {
        if (presenter.canEscape()) {
            super.onBackPressed()
        }
    }
}
