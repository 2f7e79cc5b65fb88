/*
 * Draws the remote-filter screen's bottom bar as one row with a white "remove filter" button and
 * an accent-coloured "add to cart" button, each taking an equal share of the width. Each tap first
 * logs a user-interaction event under the AI transform subcategory through the passed tracker,
 * then calls the matching callback. Only the add-to-cart button follows the enabled flag; the
 * remove-filter button uses the material3 default and stays clickable.
 */
package com.zenvatia.printicularandroid.screen.remotefilter.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker

/**
 * Add-to-cart starts disabled unless the caller passes true. The callbacks default to no-ops, so
 * taps are still logged when no handler is given.
 */
@Composable
fun BottomBar(
  tracker: AnalyticsTracker,
  enabled: Boolean = false,
  onAddToCart: () -> Unit = {},
  onRemoveFilter: () -> Unit = {}
) {
  // Resources are resolved once here and shared by both buttons so their padding and colours
  // match.
  val defaultPadding = dimensionResource(id = R.dimen.default_padding)
  val smallPadding = dimensionResource(id = R.dimen.small_padding)
  val largePadding = dimensionResource(id = R.dimen.large_padding)
  val accentColor = colorResource(id = R.color.colorAccent)
  val whiteColor = colorResource(id = R.color.material_light_white)
  // The shadow is applied before the background, so it draws behind the white fill. The ARGB value
  // 0x40 gives the black about 25% opacity.
  Row(
    modifier = Modifier
      .dropShadow(
        RoundedCornerShape(20.dp),
        Shadow(
          radius = 10.dp,
          offset = DpOffset(4.dp, 4.dp),
          color = Color(0x40000000),
          spread = 6.dp,
        )
      )
      .background(colorResource(id = R.color.material_light_white))) {
    // Both buttons use the same padding, with the smaller value on the end side. Its disabled
    // colours equal its enabled ones, but the button is never disabled.
    Button(
      modifier = Modifier.weight(1f).padding(defaultPadding, defaultPadding, smallPadding, defaultPadding),
      elevation = ButtonDefaults.buttonElevation(),
      shape = RoundedCornerShape(6.dp),
      colors = ButtonDefaults.buttonColors(
        containerColor = whiteColor,
        contentColor = accentColor,
        disabledContainerColor = whiteColor,
        disabledContentColor = accentColor
      ),
      onClick = {
        tracker.logEvent(
          AnalyticsInterface.Category.USER_INTERACTION,
          AnalyticsInterface.SubCategory.AI_TRANSFORM,
          "tap_button_remove_filter",
          null,
          null,
          null
        )
        onRemoveFilter()
      },
      contentPadding = PaddingValues(largePadding)) {
      Text(text = stringResource(R.string.label_remove_filter))
    }

    // The disabled colours repeat the enabled ones, so the alpha below is the only visual sign
    // that the button is off.
    Button(
      modifier = Modifier
        .weight(1f)
        .padding(defaultPadding, defaultPadding, smallPadding, defaultPadding)
        // Dimmed while the button is disabled
        .alpha(if (enabled) 1f else 0.6f),
      enabled = enabled,
      elevation = ButtonDefaults.buttonElevation(),
      shape = RoundedCornerShape(6.dp),
      colors = ButtonDefaults.buttonColors(
        containerColor = accentColor,
        contentColor = whiteColor,
        disabledContainerColor = accentColor,
        disabledContentColor = whiteColor
      ),
      onClick = {
        tracker.logEvent(
          AnalyticsInterface.Category.USER_INTERACTION,
          AnalyticsInterface.SubCategory.AI_TRANSFORM,
          "tap_button_add_to_cart",
          null,
          null,
          null
        )
        onAddToCart()
      },
      contentPadding = PaddingValues(smallPadding, largePadding, smallPadding, largePadding)) {
      Text(text = stringResource(R.string.label_add_to_cart))
    }
  }
}
