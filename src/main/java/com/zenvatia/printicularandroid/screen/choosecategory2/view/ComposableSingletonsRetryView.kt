/*
 * Holds one shared composable lambda, run in a RowScope such as a button's content slot, that
 * draws the btn_try_again string resource as text.
 */
package com.zenvatia.printicularandroid.screen.choosecategory2.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenvatia.printicularandroid.R

object `ComposableSingletons$RetryViewKt` {
    // Label shown inside the retry button.
    internal val `lambda$1538206684`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.btn_try_again))
    }
}
