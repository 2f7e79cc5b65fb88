/*
 * Shows a two-tab row, Pickup first and Delivery second, only when both display flags are set. The
 * selected tab and the indicator come from isPickupOrder alone, so the caller holds the state and
 * must feed the flag back after onClick reports true for Pickup or false for Delivery.
 */
package com.zenvatia.printicularandroid.screen.adlanding.view

import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.zenvatia.printicularandroid.R

/**
 * Tab panel with Pickup and Delivery tabs, which allow users to switch between tabs or
 * check which tab is selected currently
 */
@Composable
fun DeliveryPickupTabPanel(
    isVisible: Boolean,
    hasTabs: Boolean,
    isPickupOrder: Boolean,
    onClick: (Boolean) -> Unit
) {
    // Must match the order of the Tab calls below. Pickup gives 0 and delivery gives 1, and the
    // indicator uses this index into the list of tab positions.
    val selectedTabIndex = if (!isPickupOrder) 1 else 0
    // If either flag is false, nothing is drawn and no click can reach onClick.
    if (hasTabs && isVisible) {
        TabRow(
            selectedTabIndex = selectedTabIndex,
            indicator = {
                TabRowDefaults.SecondaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(it[selectedTabIndex]),
                    color = colorResource(id = R.color.colorAccent)
                )
            },
            tabs = {
                Tab(
                    selected = isPickupOrder,
                    onClick = { onClick(true) }
                ) {
                    // The weight comes from the column scope that the tab's content lambda
                    // provides.
                    DeliveryPickupButton(
                        modifier = Modifier.weight(1f),
                        iconId = R.drawable.ic_pickup_info,
                        textId = R.string.ad_landing_pickup,
                        selected = isPickupOrder
                    )
                }
                Tab(
                    selected = !isPickupOrder,
                    onClick = { onClick(false) }
                ) {
                    // Same button as Pickup with the delivery icon and label, marked selected when
                    // the flag is false.
                    DeliveryPickupButton(
                        modifier = Modifier.weight(1f),
                        iconId = R.drawable.ic_delivery_info,
                        textId = R.string.ad_landing_delivery,
                        selected = !isPickupOrder
                    )
                }
            }
        )
    }
}
