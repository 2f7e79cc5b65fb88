package com.zenvatia.printicularandroid.screen.confirmation.view

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.databinding.FragmentConfirmationContentBinding
import com.zenvatia.printicularandroid.model.ContentRepository
import com.zenvatia.printicularandroid.screen.BaseFragment
import com.zenvatia.printicularandroid.screen.confirmation.ConfirmationContract
import com.zenvatia.printicularandroid.screen.confirmation.presenter.ConfirmationContentPresenter

/**
 * Shows the confirmation content whose conditions are met by the current order.
 */
class ConfirmationContentFragment :
    BaseFragment(), ConfirmationContract.ConfirmationContentView {
    /**
     * Data binding to bind the views from the fragment layout.
     */
    private lateinit var binding: FragmentConfirmationContentBinding

    /**
     * Image view to hold the Confirmation content image.
     */
    private lateinit var mainImageView: ImageView

    /**
     * Text view to hold the Confirmation content header.
     */
    private lateinit var titleTextView: TextView

    /**
     * Text view to hold the Confirmation content description.
     */
    private lateinit var messageTextView: TextView

    /**
     * Holds the whole layout.
     */
    private lateinit var layout: ConstraintLayout

    /**
     * The presenter into the interface.
     */
    private lateinit var presenter: ConfirmationContract.ConfirmationContentPresenter

    /**
     * @see Fragment.onCreateView
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager attaches the returned root
        // itself.
        binding = FragmentConfirmationContentBinding.inflate(layoutInflater, container, false)
        // Views must be bound before the presenter is created, since updateViews pushes content
        // into them at once.
        initViews()
        initPresenter()
        return binding.root
    }

    /**
     * Initializes the views from the layout.
     */
    private fun initViews() {
        mainImageView = binding.imageView
        titleTextView = binding.textViewTitle
        messageTextView = binding.textViewMessage
        layout = binding.root
    }

    /**
     * Initializes the presenter.
     */
    private fun initPresenter() {
        // The presenter is only created when the order has confirmation content and at least one
        // entry meets all conditions; otherwise it stays uninitialized and onResume retries.
        PrinticularApplication.getPrinticularOrder().run order@{
            // Of the confirmation contents whose conditions are all met by the order, the last
            // one is shown.
            confirmationContent?.let { confirmationList ->
                sequence {
                    // Content that the repository cannot resolve to a confirmation is skipped, not
                    // counted.
                    for (content in confirmationContent) {
                        ContentRepository().getConfirmationContent(requireContext(), content)
                            ?.run {
                                // The enclosing order is passed, so conditions are checked against
                                // the same order the presenter later receives.
                                if (doesMeetAllConditions(this@order))
                                    yield(this)
                            }
                    }
                }.run {
                    // The sequence is lazy, so this walks every entry; with three matching entries
                    // the third one wins.
                    lastOrNull()?.let { confirmation ->
                        // Initializing the presenter
                        presenter = ConfirmationContentPresenter(
                            PrinticularApplication.getPrinticularOrder(),
                            confirmation
                        ).also {
                            // Subscribing before updateViews lets the presenter reach this view
                            // when it pushes content.
                            it.subscribe(this@ConfirmationContentFragment)
                            it.updateViews()
                        }
                    }
                }
            }
        }
    }

    /**
     * @see Fragment.onResume
     */
    override fun onResume() {
        super.onResume()
        // Covers the case where no matching content existed at creation; an existing presenter is
        // only re-subscribed.
        if (!(::presenter.isInitialized))
            initPresenter()
        else
            presenter.subscribe(this)
    }

    /**
     * @see Fragment.onPause
     */
    override fun onPause() {
        super.onPause()
        // Guarded because the presenter may never have been created when nothing matched.
        if (::presenter.isInitialized)
            presenter.unsubscribe()
    }

    /**
     * @see ConfirmationContentFragment.setHeaderText
     */
    override fun setHeaderText(text: String) {
        // Header text is treated as HTML, so markup in the content is rendered rather than shown
        // literally.
        titleTextView.text = Html.fromHtml(text)
    }

    /**
     * @see ConfirmationContentFragment.setHeaderText
     */
    override fun setHeaderText(stringRes: Int) {
        titleTextView.setText(stringRes)
    }

    /**
     * @see ConfirmationContentFragment.setHeaderTextColor
     */
    override fun setHeaderTextColor(color: String) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // missing leading '#'.
        titleTextView.setTextColor(Color.parseColor(color))
    }

    /**
     * @see ConfirmationContentFragment.setBodyText
     */
    override fun setBodyText(text: String) {
        messageTextView.text = Html.fromHtml(text)
    }

    /**
     * @see ConfirmationContentFragment.setBodyText
     */
    override fun setBodyText(stringRes: Int) {
        messageTextView.setText(stringRes)
    }

    /**
     * @see ConfirmationContentFragment.setBodyTextColor
     */
    override fun setBodyTextColor(color: String) {
        messageTextView.setTextColor(Color.parseColor(color))
    }

    /**
     * @see ConfirmationContentFragment.setThumbnailViewSize
     */
    override fun setThumbnailViewSize(width: Int, height: Int) {
        // Sizes the image view by the width:height ratio of the thumbnail.
        val ratio = "W, $width:$height"
        // Cloning the current constraints and applying them back changes only the image's ratio
        // and keeps every other constraint.
        ConstraintSet().run {
            clone(layout)
            // The "W," prefix fixes the height and derives the width; for 400 by 300 the width
            // becomes height times 4/3.
            setDimensionRatio(mainImageView.id, ratio)
            applyTo(layout)
        }
    }

    /**
     * Loading the thumbnail image using Glide
     */
    override fun setThumbnailImage(url: String) {
        GlideApp.with(mainImageView).load(url).into(mainImageView)
    }

    /**
     * @see ConfirmationContentFragment.setOnClick
     */
    override fun setOnClick(link: String, title: String) {
        // Tracking is skipped when the fragment is detached or the application is of another type,
        // but the click still opens the link.
        val application = activity?.application as? PrinticularApplication
        val tracker = application?.analyticsTracker
        layout.setOnClickListener {
            // Log the tap
            tracker?.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.NAVIGATION,
                "tap_confirmation_link",
                null,
                null
            )
            // Open the confirmation link through a chooser.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(link)
            }
            // The chooser lets the user pick the app; with no app able to view the link,
            // startActivity throws.
            startActivity(Intent.createChooser(intent, title))
        }
    }

    /**
     * @see ConfirmationContentFragment.invokeUpdate
     */
    override fun invokeUpdate() {
    }
}
