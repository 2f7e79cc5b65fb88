/*
 * Renders the top bar of the category-choosing screen: a title on the left, and on the right a
 * label, an account icon and an overflow menu. Every user action is reported through the single
 * onClick callback as a MenuItem value, so the caller decides what each choice does. The only
 * state kept here is whether the dropdown is open. It is held across recompositions by remember,
 * and it is reset whenever a menu entry is picked or the menu is dismissed. The isLoggedIn flag
 * chooses both the account icon and whether the orders entry is listed.
 */
package com.zenvatia.printicularandroid.screen.choosecategory.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.choosecategory.model.MenuItem

/**
 * The login state is read only as a parameter, so the caller must pass a new value to change the
 * icon and the menu contents.
 */
@Composable
fun CategoryScreenTopBar(isLoggedIn: Boolean, onClick: (MenuItem) -> Unit) {
    val smallElevation = dimensionResource(id = R.dimen.small_elevation)
    val smallPadding = dimensionResource(id = R.dimen.small_padding)
    val defaultPadding = dimensionResource(id = R.dimen.default_padding)
    val doublePadding = dimensionResource(id = R.dimen.double_padding)

    // Starts as false, so the menu is closed on first display. Because it is remembered, the flag
    // survives recomposition but is lost once this composable leaves the composition.
    val toolbarMenuPopup = remember { mutableStateOf(false) }

    Surface(modifier = Modifier.fillMaxWidth(), shadowElevation = smallElevation) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            Text(
                text = stringResource(R.string.activity_title_choose_product),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(doublePadding),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.titleLarge
            )

            Row(modifier = Modifier.align(Alignment.CenterEnd)) {
                Text(
                    text = stringResource(R.string.toolbar_version_name),
                    modifier = Modifier
                        .padding(end = defaultPadding)
                        .align(Alignment.CenterVertically),
                    fontWeight = FontWeight.Light,
                    style = MaterialTheme.typography.titleSmall
                )

                // With isLoggedIn true, the person icon sends ACCOUNT. With false, the add-person
                // icon sends LOGIN, so one slot serves both states.
                TopBarIcon(
                    Modifier.align(Alignment.CenterVertically),
                    painterResource(if (isLoggedIn) R.drawable.ic_person else R.drawable.ic_person_add),
                    onClick = { if (isLoggedIn) onClick(MenuItem.ACCOUNT) else onClick(MenuItem.LOGIN) }
                )

                // The overflow icon and the DropdownMenu share this Box, so the menu opens
                // relative to the icon's position.
                Box(modifier = Modifier.padding(end = smallPadding)) {
                    TopBarIcon(
                        Modifier.align(Alignment.CenterEnd),
                        rememberVectorPainter(Icons.Default.MoreVert),
                        contentDescription = "More options",
                        onClick = {
                            toolbarMenuPopup.value = !toolbarMenuPopup.value
                        })

                    DropdownMenu(
                        expanded = toolbarMenuPopup.value,
                        onDismissRequest = {
                            toolbarMenuPopup.value = false
                        },
                        modifier = Modifier.background(color = Color.White)
                    ) {
                        // The orders entry appears only for a logged-in user, while settings is
                        // always listed.
                        if (isLoggedIn) {
                            // Each entry closes the menu before reporting the choice, so the menu
                            // is already marked closed when the callback runs.
                            TopBarMenuItem(
                                textResId = R.string.my_orders,
                                onClick = {
                                    toolbarMenuPopup.value = false
                                    onClick(MenuItem.MY_ORDERS)
                                }
                            )
                        }
                        TopBarMenuItem(
                            textResId = R.string.settings,
                            onClick = {
                                toolbarMenuPopup.value = false
                                onClick(MenuItem.SETTINGS)
                            }
                        )
                    }
                }

            }
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun CategoryScreenTopBarPreview() {
    // Passing true previews the logged-in layout, including the orders entry, and the empty lambda
    // ignores clicks.
    CategoryScreenTopBar(true, {})
}
