package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.CategoryListItem

/**
 * Shows the top panel with the banner image and, when an icon is given, the delivery text and icon.
 *
 * @param selectedCategory category whose ad landing page banner is shown.
 * @param iconResId icon shown next to the delivery text; 0 shows only a spacer below the banner.
 * @param sameDayPickup whether to show the same day pickup text instead of the home delivery text.
 *
 */
@Composable
fun TopPanel(
    selectedCategory: CategoryListItem,
    @DrawableRes iconResId: Int,
    sameDayPickup: Boolean,
) {
    // Nothing is drawn when the category has no ad landing page info.
    val bannerInfo = selectedCategory.adLandingPageInfo ?: return
    // Resolved once here because dimensionResource must be read in composition and the same values
    // are reused across several modifiers.
    val doublesized_padding = dimensionResource(id = R.dimen.double_padding)
    val default_padding = dimensionResource(id = R.dimen.default_padding)
    val small_padding = dimensionResource(id = R.dimen.small_padding)
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Crop fills the full width and cuts off overflow rather than letterboxing, so banners of
        // other aspect ratios lose their edges.
        Image(
            painter = painterResource(id = bannerInfo.bannerImageResId),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(),
            contentScale = ContentScale.Crop
        )

        // 0 is never a valid drawable id, so it marks "no icon": painterResource is only called
        // with a real id, and the delivery row is dropped for a fixed gap of double padding.
        if (iconResId == 0) {
            Spacer(Modifier.height(doublesized_padding))
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = default_padding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label's padding is asymmetric, small on the end facing the icon and double
                // elsewhere, so text and icon read as one centred unit with the row's outer
                // margins supplied by this padding.
                Text(
                    text = stringResource(id = if (sameDayPickup) R.string.same_day_pickup_at else R.string.home_delivery_by),
                    modifier = Modifier.padding(start = doublesized_padding, top = doublesized_padding, end = small_padding, bottom = doublesized_padding),
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                // Small start padding plus the text's small end padding gives the gap between
                // label and icon; the double end padding mirrors the text's double start padding.
                Image(
                    painter = painterResource(id = iconResId),
                    contentDescription = null,
                    modifier = Modifier.padding(start = small_padding, end = doublesized_padding)
                )

            }
        }
    }


}
