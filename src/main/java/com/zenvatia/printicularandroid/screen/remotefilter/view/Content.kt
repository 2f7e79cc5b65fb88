/*
 * Draws the remote filter screen from the view model's state flow. An error state shows only a
 * retry view. Every other state draws the image at the state's imageUrl, and the attempt-limit
 * state also shows a dialog. The dialog's display and its continue tap are each logged to the
 * analytics tracker, and the tap is logged before the caller's confirmation callback runs. While
 * loading, the image is blurred and faded, and an animated indicator with a caption is centered
 * over it.
 */
package com.zenvatia.printicularandroid.screen.remotefilter.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.screen.remotefilter.model.State
import com.zenvatia.printicularandroid.screen.remotefilter.viewmodel.RemoteFilterViewModel

/**
 * The opt-in is required because GlideImage from the Glide Compose integration is marked
 * experimental.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun Content(
    tracker: AnalyticsTracker,
    viewModel: RemoteFilterViewModel,
    paddingValues: PaddingValues,
    dismissRequest: () -> Unit,
    onConfirmationRequest: () -> Unit,
    onRetrySelected: () -> Unit,
) {
    // Screen padding is applied first, then a fixed 8dp inset. This base modifier is used both for
    // the Box and again for the image, so the image gets both insets a second time inside the Box.
    val modifier = Modifier
        .padding(paddingValues)
        .padding(8.dp)

    // collectAsState subscribes to the flow and triggers recomposition on each new state, so every
    // state.value read below sees the same state within one composition.
    val state = viewModel.state.collectAsState()

    val mainModifier = modifier.fillMaxSize()

    // Children default to TopStart, but the image and the loading column each override this with
    // align(Center).
    Box(modifier = mainModifier, contentAlignment = Alignment.TopStart) {
        when {
            // Error is checked first, so it takes precedence over every other state, and no image
            // is drawn for it.
            state.value is State.Error -> {
                ErrorView(
                    onClick = {
                        onRetrySelected()
                    }
                )
            }

            else -> {
                // The dialog is shown on top of the image, which is still rendered below
                if (state.value is State.ErrorAttemptLimitExceeded) {
                    // This runs once each time the state becomes ErrorAttemptLimitExceeded, not on
                    // every recomposition, so the event is logged once per display.
                    LaunchedEffect(Unit) {
                        tracker.logEvent(
                            category = AnalyticsInterface.Category.USER_INTERACTION,
                            subCategory = AnalyticsInterface.SubCategory.AI_TRANSFORM,
                            action = "popup_transform_unavailable_displayed", label = null, value = null,
                        )
                    }

                    // Dismissing only forwards to the caller with no logging, while confirming
                    // logs the continue tap before calling onConfirmationRequest.
                    AttemptsExceededDialog(
                        dismissRequest = {
                            dismissRequest()
                        },
                        onConfirmationRequest = {
                            tracker.logEvent(
                                category = AnalyticsInterface.Category.USER_INTERACTION,
                                subCategory = AnalyticsInterface.SubCategory.AI_TRANSFORM,
                                action = "tap_popup_continue_without_filter", label = null, value = null
                            )

                            onConfirmationRequest()
                        }
                    )
                }

                // The blur is applied to a local copy, so only Loading gets it. For example, in
                // Loading the image is blurred with a 16dp radius and drawn at alpha 0.25, a
                // quarter opacity. The attempt-limit state keeps the plain padded modifier.
                var newModifier = modifier
                if (state.value is State.Loading) {
                    newModifier = newModifier.blur(radius = 16.dp).alpha(0.25f)
                }

                // requiredHeight forces 300dp even if the Box is shorter, so the image may
                // overflow instead of shrinking. imageUrl is read from the base State type, so it
                // is available in every non-error state.
                GlideImage(
                    modifier = newModifier
                        .fillMaxWidth()
                        .requiredHeight(300.dp)
                        .align(Alignment.Center),
                    model = state.value.imageUrl,
                    contentDescription = null,
                )

                if (state.value is State.Loading) {
                    // state.value is a property getter, so Kotlin cannot smart-cast it. The
                    // explicit cast relies on the check just above.
                    val loadingState = state.value as State.Loading

                    // This column uses a fresh Modifier rather than the padded one, so it sits
                    // inside the Box padding without the image's second set of insets.
                    Column(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The loading indicator is a 150dp square loaded with Coil, while the main
                        // image uses Glide.
                        AsyncImage(
                            model = loadingState.loadingIndicatorUrl,
                            contentDescription = null,
                            modifier = Modifier
                                .height(150.dp)
                                .width(150.dp)
                                .align(Alignment.CenterHorizontally),
                        )

                        // The caption spans the full width, with its text centered and bold below
                        // the indicator.
                        Text(
                            text = stringResource(R.string.transforming_image),
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .align(Alignment.CenterHorizontally),
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}
