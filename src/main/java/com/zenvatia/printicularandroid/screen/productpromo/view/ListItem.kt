/*
 * Draws one promotional list entry as a full-width row, with an optional icon chosen from the
 * item's icon string followed by the item's text. The icon is top-aligned with the text, and both
 * take the same lighter text colour.
 */
package com.zenvatia.printicularandroid.screen.productpromo.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galvaren.printicularsdk.model.jsonapi.content.ContentListItem
import com.zenvatia.printicularandroid.R

@Composable
fun ListItem(contentListItem: ContentListItem) {
    // The same value pads the row on every side and sets the gap between the icon and the text.
    val padding = dimensionResource(R.dimen.default_padding)
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxWidth()
            .padding(padding)
    ) {
        // Read once so the icon tint and the text colour always match.
        val textColor = colorResource(R.color.colorLighterText)
        // Unknown or missing icon types show no icon
        val painter = when (contentListItem.icon) {
            "product", "magnet" -> painterResource(R.drawable.ic_product)
            "pickup" -> painterResource(R.drawable.ic_pickup_info)
            "high quality", "glow" -> painterResource(R.drawable.ic_high_quality)
            "paper" -> painterResource(R.drawable.ic_paper_sizes)
            "delivery" -> painterResource(R.drawable.ic_delivery_info)
            else -> null
        }
        // When no icon matches, the row holds only the text, so that text starts 24 dp further
        // left than in rows that have an icon.
        painter?.let {
            Icon(
                painter = it,
                contentDescription = null,
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                tint = textColor
            )
        }
        // The start padding applies even without an icon.
        Text(
            text = contentListItem.text,
            modifier = Modifier.padding(start = padding),
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodyMedium,
            color = textColor
        )
    }
}
