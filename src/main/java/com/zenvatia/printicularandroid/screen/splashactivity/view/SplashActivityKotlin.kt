/*
 * Decides where the app opens at launch and runs start-up work before handing off to the next
 * screen. onCreate first looks for an ad-category extra and, if one maps to a category, jumps
 * straight to the ad landing screen. Otherwise it builds the order broadcast receiver and the
 * presenter, and the presenter runs file clearing, push-token registration and country selection.
 * Lifecycle callbacks keep the presenter's subscription and the receiver registration paired. The
 * presenter calls back through goToFirstScreen, which picks either the ad landing flow or category
 * selection.
 */
package com.zenvatia.printicularandroid.screen.splashactivity.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.galvaren.printicularsdk.PrinticularSDK
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.extensions.findEquivalentCategoryListItem
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.screen.adlanding.view.AdLandingActivity
import com.zenvatia.printicularandroid.screen.choosecategory2.ChooseCategory2Activity
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.splashactivity.SplashActivityContract
import com.zenvatia.printicularandroid.screen.splashactivity.model.CountryInfoSaver
import com.zenvatia.printicularandroid.screen.splashactivity.model.FileClearer
import com.zenvatia.printicularandroid.screen.splashactivity.model.OrderRetainerLoader
import com.zenvatia.printicularandroid.screen.splashactivity.presenter.SplashActivityPresenter
import com.zenvatia.printicularandroid.service.ordersaver.OrderRetainerBroadcastReceiver
import com.zenvatia.printicularandroid.util.GeneralUtils
import io.reactivex.disposables.CompositeDisposable

class SplashActivityKotlin : DynamicLinkActivityKotlin(), AlwaysReadyActivity, SplashActivityContract.View {

    companion object {
        private const val MAX_SIZE = 1.3f
        private const val DURATION = 400L
    }

    private lateinit var presenter: SplashActivityPresenter
    private lateinit var cartLoadedReceiver: OrderRetainerBroadcastReceiver
    private var shouldShowSkipAndAnimation: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The keep-on-screen condition always returns true, so the system splash stays up for as
        // long as this activity lives. Leaving it depends on starting another screen and
        // finishing.
        val splashScreen = installSplashScreen()
         splashScreen.setKeepOnScreenCondition{ true }

        super.onCreate(savedInstanceState)

        // When the launcher re-fires into a task that already exists, finishing here keeps the
        // user on their current screen. Calling finish in onCreate skips onResume and onPause, so
        // the uninitialised presenter and receiver are never touched.
        if (this.taskRoot()) {
            finish()
            return
        }

        intent.extras?.let {
            if (it.containsKey("AdFlowCategory")) {
                // An extra that is not a string, or one that maps to no category, yields null here
                // and falls through to the normal start-up path.
                val stringExtra = intent.getStringExtra("AdFlowCategory")
                val category = stringExtra?.findEquivalentCategoryListItem()
                category?.let { category2 ->
                    GeneralUtils.setSelectedAdCategoryId(this, category2.id)
                    // The return skips receiver and presenter setup, which is safe only because
                    // finish() has been called inside onCreate.
                    launchAdLandingActivity()

                    return
                }
            }
        }

        cartLoadedReceiver = OrderRetainerBroadcastReceiver()

        if (shouldShowSkipAndAnimation) {
            setContentView(R.layout.activity_splash)
            animateLogo()

            val skipButton: Button = findViewById(R.id.btn_skip)
            skipButton.setOnClickListener { presenter.onSkipClicked() }
            val loadingGroup: Group = findViewById(R.id.loading_group)
            val progressBar: ProgressBar = findViewById(R.id.pgb_loading)

            // The max is set only for a positive count, and only then is the loading group shown.
            // For example, a count of 5 sets max to 5, and five checked images take progress from
            // 0 to 5.
            cartLoadedReceiver.setOnImageCountKnown { imageCount ->
                if (imageCount > 0) {
                    loadingGroup.visibility = View.VISIBLE
                    progressBar.max = imageCount
                }
            }
            cartLoadedReceiver.setOnImageChecked { progressBar.progress += 1 }
        }
        // This must exist before initPresenter, because the presenter is constructed with it.
        compositeDisposable = CompositeDisposable()
        initPresenter()
    }

    private fun initPresenter() {
        presenter = SplashActivityPresenter(
            tracker, compositeDisposable, cartLoadedReceiver,
            CountryInfoSaver(this),
            PrinticularSDK.shared(
                getSharedPreferences(
                    "com.galvaren.printicular",
                    MODE_PRIVATE
                )
            ),
            FileClearer(this),
            OrderRetainerLoader(applicationContext)
        )
        // The subscription comes before the start-up calls so that the presenter has a view to
        // report back to.
        presenter.subscribe(this)
        runStartUpOperations()
    }

    /**
     * The order is file clearing, then push-token registration, then country selection. onRestart
     * runs this again because onStop cleared the disposables.
     */
    private fun runStartUpOperations() {
        presenter.fileClear()
        presenter.registerFirebasePushToken()
        presenter.selectCountryCode()
    }

    // True when the launcher starts this activity while the app's task already exists.
    private fun taskRoot(): Boolean {
        return (!isTaskRoot
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && intent.action != null
                && intent.action.equals(Intent.ACTION_MAIN))
    }

    override fun getAnalyticsName(): String
        = "SplashActivity"

    override fun onPause() {
        super.onPause()
        // The unregister must match the registration in onResume. Unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        presenter.unsubscribe()
        applicationContext.unregisterReceiver(cartLoadedReceiver)
    }

    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
        // The receiver is registered on the application context, so it must also be unregistered
        // from that same context, which onPause does.
        ContextCompat.registerReceiver(
            applicationContext, cartLoadedReceiver, OrderRetainerBroadcastReceiver.FILTER,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    override fun onRestart() {
        super.onRestart()
        presenter.subscribe(this)
        runStartUpOperations()
    }

    override fun onStop() {
        super.onStop()
        presenter.unsubscribe()
        // Clearing disposes all pending work. That is why onRestart re-subscribes and runs
        // start-up again.
        presenter.clearingCompositeDisposable()
    }

    override fun checkAppsFlyerPromo() {

    }

    override fun goToFirstScreen() {
        if (showAdScreen()) {
            launchAdLandingActivity()
        } else {
            // Clearing the selected product makes category selection start with no product chosen.
            PrinticularApplication.getPrinticularOrder().selectedProduct = null
            startActivity(Intent(this, ChooseCategory2Activity::class.java))
            finish()
        }
    }

    override fun animateLogo() {
        val imageView: ImageView = findViewById(R.id.img_logo)
        // Pivoting at 0.5 RELATIVE_TO_SELF scales about the logo's centre, from 100% to 130% over
        // 400 ms. zoomOut runs the reverse, from 1.3 back to 1.
        val zoomIn =
            ScaleAnimation(1f, MAX_SIZE, 1f, MAX_SIZE, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val zoomOut =
            ScaleAnimation(MAX_SIZE, 1f, MAX_SIZE, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        zoomIn.duration = DURATION
        zoomOut.duration = DURATION
        imageView.animation = zoomIn
        zoomIn.start()
        // Each listener hands the view to the other animation only from onAnimationRepeat, not
        // from onAnimationEnd.
        zoomIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(anim: Animation?) {}
            override fun onAnimationEnd(anim: Animation?) {}
            override fun onAnimationRepeat(anim: Animation?) {
                imageView.animation = zoomOut
                zoomOut.start()
            }
        })
        zoomOut.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationStart(anim: Animation?) {}
                override fun onAnimationEnd(anim: Animation?) {}
                override fun onAnimationRepeat(anim: Animation?) {
                    imageView.animation = zoomIn
                    zoomIn.start()
                }
            }
        )
    }

    /**
     * This stores the chosen category id as a side effect before returning true. ACTION_VIEW
     * intents take priority and are matched on the URI host. For example, a host equal to
     * uri_path_posters stores POSTERS.id and returns true, while an unknown host returns false
     * without checking the extra.
     */
    private fun showAdScreen(): Boolean {
        val extra = intent.getStringExtra("AdFlowCategory")
        return if (Intent.ACTION_VIEW == intent.action) {
            when (intent.data?.host) {
                getString(R.string.uri_path_canvas) -> {
                    GeneralUtils.setSelectedAdCategoryId(this, CategoryListItem.CANVAS.id)
                    true
                }
                getString(R.string.uri_path_posters) -> {
                    GeneralUtils.setSelectedAdCategoryId(this, CategoryListItem.POSTERS.id)
                    true
                }
                else -> {
                    false
                }
            }
        } else if (extra.isNullOrBlank().not()) {
            val category = extra?.findEquivalentCategoryListItem()
            if (category != null) {
                GeneralUtils.setSelectedAdCategoryId(this, category.id)
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    private fun launchAdLandingActivity() {
        val intent = Intent(this, AdLandingActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so the ad landing
        // screen becomes the root and Back cannot return here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }
}
