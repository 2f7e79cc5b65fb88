package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import com.google.android.material.textfield.TextInputEditText

/**
 * A text field that gives up its focus when the back key closes the soft keyboard, so the
 * focus-lost handling of the form (validation, styling) runs as when the user leaves the field.
 */
class EditTextBackEvent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyleAttr) {

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only ACTION_UP, so one back press clears the focus once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && hasFocus()) {
            clearFocus()
        }
        // The key is still passed on, so the keyboard closes as usual.
        return super.onKeyPreIme(keyCode, event)
    }
}
