/*
 * Compose pieces for the category chooser. A grid cell and a list row each show a
 * CategoryListItem's image and name and turn a tap anywhere on them into onClick. A top bar
 * reports every action through one callback as a MenuItem value. What the bar offers depends only
 * on isLoggedIn and a remembered showMenu flag, so a caller changes the bar by recomposing it with
 * a new isLoggedIn. The bar builds its account button, overflow button and menu entries from
 * TopBarIcon and TopBarMenuItem.
 */
package com.zenvatia.printicularandroid.screen.choosecategory

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ripple
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.CategoryListItem

/**
 * Square image card with a centred name, for use as one cell of a grid; the whole cell calls
 * onClick.
 */
@Composable
fun ProductGridItem(
    categoryListItem: CategoryListItem,
    onClick: () -> Unit
) {
    val defaultPadding = dimensionResource(R.dimen.default_padding)

    // The interaction source is remembered, so the pressed state stays with the cell across
    // recompositions. A bounded ripple stays inside the clicked area.
    val indication = ripple(bounded = true)
    val interactionSource = remember { MutableInteractionSource() }
    // clickable comes before padding in the chain, so the padding lies inside the touch target and
    // the ripple covers the whole padded cell.
    Column(
        modifier = Modifier.fillMaxWidth()
            .clickable(interactionSource = interactionSource, indication = indication,
                onClick = onClick)
            .padding(defaultPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With the column filling the width, aspectRatio(1f) makes the image a square as wide as
        // the cell. Crop fills that square and cuts off whatever does not fit, and the clip then
        // rounds the corners.
        Image(
            painter = painterResource(id = categoryListItem.imageResId),
            contentDescription = stringResource(id = categoryListItem.nameResId),
            modifier = Modifier.aspectRatio(1f)
                .clip(RoundedCornerShape(dimensionResource(R.dimen.corner_radius_large))),
            contentScale = ContentScale.Crop
        )
        // The Text fills the width so that TextAlign.Center centres the name under the image; the
        // column itself aligns children to the start.
        Text(
            text = stringResource(id = categoryListItem.nameResId),
            modifier = Modifier.fillMaxWidth().padding(defaultPadding),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * Full-width card row with image, name and arrow; the whole card calls onClick.
 */
@Composable
fun ProductListItem(
    categoryListItem: CategoryListItem,
    onClick: () -> Unit
) {
    val smallPadding = dimensionResource(R.dimen.small_padding)
    val defaultPadding = dimensionResource(R.dimen.default_padding)
    val doublePadding = dimensionResource(R.dimen.double_padding)
    val cornerRadius = dimensionResource(R.dimen.corner_radius_large)

    val indication = ripple(bounded = true)
    val interactionSource = remember { MutableInteractionSource() }
    // Order matters here. Padding comes before clip and background, so the small padding is a
    // transparent margin outside the card. clickable comes after clip, so the ripple is held
    // inside the rounded corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(smallPadding)
            .clip(RoundedCornerShape(cornerRadius))
            .background(colorResource(R.color.colorCardBackground))
            .clickable(interactionSource = interactionSource, indication = indication,
                onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Inside the Row, fillMaxWidth(0.333f) takes a third of the row's available width, and
        // aspectRatio(1f) makes the image just as tall. For example, 330dp of width gives an image
        // about 110dp square, and that height sets the row's height.
        Image(
            painter = painterResource(id = categoryListItem.imageResId),
            contentDescription = stringResource(id = categoryListItem.nameResId),
            modifier = Modifier.fillMaxWidth(0.333f).aspectRatio(1f),
            contentScale = ContentScale.Crop
        )
        // weight(1f) gives the text all the width left once the image and the arrow are measured,
        // which pushes the arrow to the end. The text is centred vertically against the taller
        // image.
        Text(
            text = stringResource(id = categoryListItem.nameResId),
            modifier = Modifier.weight(1f).align(Alignment.CenterVertically).padding(doublePadding),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodyLarge
        )
        // With a null contentDescription, accessibility services skip the arrow; the image before
        // it already carries the item's name.
        Icon(
            imageVector = Icons.Default.ArrowForward,
            contentDescription = null,
            modifier = Modifier.padding(defaultPadding).align(Alignment.CenterVertically),
            tint = colorResource(R.color.colorSystemGray)
        )
    }
}

/**
 * Top bar showing the title, a version label, an account or login icon and an overflow menu; every
 * choice is reported through onClick as a MenuItem.
 */
@Composable
fun CategoryScreenTopBar(
    isLoggedIn: Boolean,
    onClick: (MenuItem) -> Unit
) {
    val smallElevation = dimensionResource(R.dimen.small_elevation)
    val smallPadding = dimensionResource(R.dimen.small_padding)
    val defaultPadding = dimensionResource(R.dimen.default_padding)
    val doublePadding = dimensionResource(R.dimen.double_padding)

    // Menu visibility lives in remembered state, so it survives recomposition but resets when the
    // top bar leaves the composition.
    val showMenu = remember { mutableStateOf(false) }

    // shadowElevation draws a small shadow under the bar, setting it off from the content below.
    Surface(modifier = Modifier.fillMaxWidth(), shadowElevation = smallElevation) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // Title and the action row share one Box at opposite ends; a very long title can run
            // under the actions, since nothing reserves space between them.
            Text(
                text = stringResource(R.string.activity_title_choose_product),
                modifier = Modifier.align(Alignment.CenterStart).padding(doublePadding),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.titleLarge
            )
            // The version label, the account icon and the overflow icon sit in this Row, pinned to
            // the end, in that order from left to right.
            Row(
                modifier = Modifier.align(Alignment.CenterEnd),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.toolbar_version_name),
                    modifier = Modifier.padding(end = defaultPadding).align(Alignment.CenterVertically),
                    fontWeight = FontWeight.Light,
                    style = MaterialTheme.typography.titleSmall
                )
                // Icon and action follow isLoggedIn together: a logged-in user sees ic_person and
                // is sent to ACCOUNT, anyone else sees ic_person_add and is sent to LOGIN.
                TopBarIcon(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    painter = painterResource(
                        if (isLoggedIn) R.drawable.ic_person else R.drawable.ic_person_add
                    ),
                    onClick = {
                        if (isLoggedIn) {
                            onClick.invoke(MenuItem.ACCOUNT)
                        } else {
                            onClick.invoke(MenuItem.LOGIN)
                        }
                    }
                )
                // The dropdown anchors to this Box, so it opens next to the overflow icon rather
                // than at the edge of the top bar.
                Box(modifier = Modifier.padding(end = smallPadding)) {
                    // The overflow icon flips showMenu rather than only setting it to true.
                    TopBarIcon(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        painter = rememberVectorPainter(image = Icons.Default.MoreVert),
                        onClick = { showMenu.value = !showMenu.value }
                    )
                    // expanded follows showMenu. onDismissRequest, which fires on a tap outside or
                    // on back, sets it to false. The white background applies to the menu's
                    // content.
                    DropdownMenu(
                        expanded = showMenu.value,
                        onDismissRequest = { showMenu.value = false },
                        modifier = Modifier.background(Color.White)
                    ) {
                        // My orders is listed only while logged in; Settings is always present, so
                        // the menu is never empty.
                        if (isLoggedIn) {
                            // Each entry clears showMenu first and only then reports its MenuItem,
                            // so the menu closes whatever the caller does with the choice.
                            TopBarMenuItem(
                                textResId = R.string.my_orders,
                                onClick = {
                                    showMenu.value = false
                                    onClick.invoke(MenuItem.MY_ORDERS)
                                }
                            )
                        }
                        TopBarMenuItem(
                            textResId = R.string.settings,
                            onClick = {
                                showMenu.value = false
                                onClick.invoke(MenuItem.SETTINGS)
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Grey clickable icon with a bounded ripple, used for the top bar actions.
 */
@Composable
fun TopBarIcon(
    modifier: Modifier,
    painter: Painter,
    onClick: () -> Unit
) {
    val defaultPadding = dimensionResource(R.dimen.default_padding)

    val indication = ripple(bounded = true)
    val interactionSource = remember { MutableInteractionSource() }

    // clickable comes before padding, so the padded area around the glyph is part of the touch
    // target and the ripple. A null description keeps the icon out of accessibility.
    Icon(
        painter = painter,
        contentDescription = null,
        modifier = modifier
            .clickable(interactionSource = interactionSource, indication = indication,
                onClick = onClick).padding(defaultPadding),
        tint = colorResource(R.color.colorSystemGray)
    )
}

/**
 * One overflow menu entry showing the string resource textResId. The 160dp minimum width keeps
 * short labels from making a narrow menu. onClick goes straight to DropdownMenuItem, so closing
 * the menu is left to the caller, as CategoryScreenTopBar does.
 */
@Composable
fun TopBarMenuItem(
    textResId: Int,
    onClick: () -> Unit
) {
    DropdownMenuItem(
        text = {
            Text(
                modifier = Modifier.sizeIn(minWidth = 160.dp),
                text = stringResource(textResId),
                fontWeight = FontWeight.Normal,
                style = MaterialTheme.typography.titleMedium
            )
        },
        onClick = onClick
    )
}
