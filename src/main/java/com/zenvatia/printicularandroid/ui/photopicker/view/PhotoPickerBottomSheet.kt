package com.zenvatia.printicularandroid.ui.photopicker.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.zenvatia.printicularandroid.R

/**
 * Label colour comes from the accent resource rather than the button's content colour, so it
 * tracks the app theme resource.
 */
private val photoPickerDoneButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.btn_done),
        color = colorResource(id = R.color.colorAccent),
    )
}
