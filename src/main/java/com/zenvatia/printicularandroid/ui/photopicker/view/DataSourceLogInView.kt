/*
 * Renders the prompt a user sees before photos from a chosen source can be loaded, using Jetpack
 * Compose. DataSourceLogInView branches on the source type. Local sources get a title and an
 * enable button. Remote sources get either the Google Photos empty view or a generic icon, title,
 * description and log-in button. Every button hands its action back to PhotoDataSourceViewModel,
 * through login with the current context or createSession with the Google Photos login observer.
 * SourceTitleText and LoginButton are shared pieces that read padding, colours and corner radius
 * from resources on each composition.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.zenvatia.photokit.models.googlephotos.GooglePhotosLoginObserver
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType
import com.zenvatia.printicularandroid.ui.fontstyles.TextStyles
import com.zenvatia.printicularandroid.ui.photopicker.model.PhotoDataSource
import com.zenvatia.printicularandroid.ui.photopicker.viewmodel.PhotoDataSourceViewModel

/**
 * View dependent on the chosen data source with details about
 * the actions needed to be able to load the photos into the app.
 */
@Composable
fun DataSourceLogInView(
    dataSource: PhotoDataSource,
    viewModel: PhotoDataSourceViewModel,
    googlePhotosLoginObserver: GooglePhotosLoginObserver
) {
    // Only LOCAL is tested here, so every other source type, including Google Photos, goes to the
    // remote view.
    if (dataSource.sourceType == EnumSourceType.LOCAL) {
        LocalDataSourceLogInView(dataSource, viewModel)
    } else {
        // The login observer is passed on because only the remote branch can need it, for the
        // Google Photos session.
        RemoteDataSourceView(dataSource, viewModel, googlePhotosLoginObserver)
    }
}

/**
 * Displays a local source title and [Enable] button in order to access
 * to user photos stored on the device.
 */
@Composable
private fun LocalDataSourceLogInView(source: PhotoDataSource, model: PhotoDataSourceViewModel) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The column fills the row's width so that children aligned to the horizontal centre are
        // centred across the whole screen width, not just their own.
        Column(
            modifier = Modifier.fillMaxWidth().align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Passing false picks the theme's body medium style instead of the bold source title
            // style used by the remote prompt.
            SourceTitleText(stringResource(R.string.local_photo_access_title), false)
            val buttonText = stringResource(R.string.btn_enable)
            // The context is read during composition because LocalContext is only reachable from a
            // composable; the click lambda captures it for later use.
            val context = LocalContext.current
            LoginButton(buttonText) {
                model.login(context)
            }
        }
    }
}

/**
 * The screen shown when a remote source is selected. For Google Photos it shows the
 * Google Photos view, otherwise it displays the source icon, title, description and [Log in] button.
 */
@Composable
private fun RemoteDataSourceView(
    source: PhotoDataSource,
    model: PhotoDataSourceViewModel,
    observer: GooglePhotosLoginObserver
) {
    val colorUnselectedState = colorResource(R.color.colorUnselected)
    // The icon and the display name both come from the source type, so each remote type supplies
    // its own artwork and name.
    val icon = painterResource(id = source.sourceType.icRes)
    val iconSize = dimensionResource(R.dimen.source_type_icon_max_size)
    val sourceNameTitle = stringResource(source.sourceType.nameRes)
    val doublePadding = dimensionResource(R.dimen.double_padding)

    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(doublePadding)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val context = LocalContext.current
            // Google Photos replaces the generic prompt entirely, and its callback starts a
            // session with the observer instead of calling login.
            if (source.sourceType == EnumSourceType.GOOGLE_PHOTOS) {
                GoogleNoItemsView {
                    model.createSession(
                        context = context,
                        googlePhotosLoginObserver = observer
                    )
                }
            } else {
                // The icon is decorative, so it has no content description. It is drawn as a
                // square of iconSize on each side and tinted with the unselected colour.
                Icon(
                    painter = icon,
                    contentDescription = null,
                    modifier = Modifier
                        .width(iconSize)
                        .height(iconSize)
                        .align(Alignment.CenterHorizontally),
                    tint = colorUnselectedState
                )

                // The source's display name is formatted into the title template, so one string
                // resource serves every remote source.
                SourceTitleText(text = stringResource(R.string.login_message_title, sourceNameTitle), true)

                // The same display name fills the description template, keeping title and body
                // consistent for the selected source.
                val descriptionText = stringResource(R.string.login_msg, sourceNameTitle)
                Text(
                    text = descriptionText,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )

                // This triggers the same view model login call as the local Enable button, passing
                // only the captured context.
                LoginButton(stringResource(R.string.button_log_in)) {
                    model.login(context)
                }
            }
        }
    }
}

/**
 * The title text shown in the layout.
 * @param text the text to be displayed in the title.
 * @param isBold if true, the source title style is used, otherwise the body medium style.
 */
@Composable
fun SourceTitleText(text: String, isBold: Boolean = true) {
    val defaultPadding = dimensionResource(R.dimen.default_padding)
    val doublePadding = dimensionResource(R.dimen.double_padding)
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When isBold is true, the app's own source title style is used; otherwise the style comes
        // from the current Material theme.
        val textStyle = if (isBold) TextStyles.sourceTitle else MaterialTheme.typography.bodyMedium
        // Width is set before padding, so the padding sits inside a box three quarters of the
        // column wide and centred. For example, a 400 dp column gives a 300 dp box with 50 dp free
        // on each side.
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth(0.75f)
                .align(Alignment.CenterHorizontally)
                .padding(
                    start = doublePadding,
                    top = defaultPadding,
                    end = doublePadding,
                    bottom = defaultPadding
                ),
            textAlign = TextAlign.Center,
            style = textStyle
        )
    }
}

/**
 * The [Login] button shown in the layout.
 * @param buttonText the text to be displayed in the login button.
 * @param onClick action triggered when the button is clicked.
 */
@Composable
private fun LoginButton(buttonText: String, onClick: () -> Unit) {
    val defaultPadding = dimensionResource(R.dimen.default_padding)
    val colorAccentState = colorResource(R.color.colorAccent)
    val colorWhiteState = colorResource(R.color.material_light_white)
    val cornerRadius = dimensionResource(R.dimen.card_view_corner_radius)
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The align modifier centres the button even though the column's default alignment is
        // Start. The padding leaves a margin of default_padding on all sides.
        Button(
            onClick = onClick,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(defaultPadding),
            shape = RoundedCornerShape(cornerRadius),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorAccentState,
                contentColor = colorWhiteState
            )
        ) {
            // The text colour is set explicitly to the same white as the button's content colour.
            Text(
                text = buttonText,
                color = colorWhiteState
            )
        }
    }
}
