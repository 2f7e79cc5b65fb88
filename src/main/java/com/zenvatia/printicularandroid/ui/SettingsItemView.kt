/*
 * Compound settings row with a title, a message and optional start and end icons, inflated from a
 * fixed layout into this ConstraintLayout. The constructors that take attributes inflate the
 * layout, bind the child views and read title, message and icon resources from XML. They push
 * these values through the same public setters that callers use later. The one-argument
 * constructor inflates nothing, so the child views stay null and every setter does nothing.
 * Throughout, -1 means no resource, matching the default used when reading attributes.
 */
package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zenvatia.printicularandroid.R

class SettingsItemView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, attrs, defStyle)
    }

    /**
     * Property initialisers run before any secondary constructor body, so the views assigned in
     * inflate are not reset to null afterwards.
     */
    private var titleTxt: TextView? = null
    private var messageTxt: TextView? = null
    private var iconStart: ImageView? = null
    private var iconEnd: ImageView? = null

    fun setTitle(title: String?) {
        // A null title leaves the current text unchanged instead of clearing it.
        title?.let { titleTxt?.text = it }
    }

    fun setTitleStyle(@StyleRes textAppearance: Int) {
        titleTxt?.setTextAppearance(textAppearance)
    }

    fun setMessage(text: String?) {
        text?.let {
            messageTxt?.apply {
                setText(it)
                invalidate()
                // Requests layout on the whole row, since new message text can change its height.
                this@SettingsItemView.requestLayout()
            }
        }
    }

    fun setMessageStyle(@StyleRes textAppearance: Int) {
        messageTxt?.setTextAppearance(textAppearance)
    }

    fun setIconStart(@DrawableRes drawableRes: Int) {
        // The icon is only shown for a real resource and is never hidden again by this method.
        if (drawableRes != -1) {
            iconStart?.apply {
                visibility = View.VISIBLE
                setImageResource(drawableRes)
            }
        }
    }

    fun setIconStartTintColor(@ColorRes res: Int) {
        if (res != -1) {
            iconStart?.setColorFilter(ContextCompat.getColor(context, res))
        }
    }

    /**
     * Null hides the end icon, -1 leaves it as it is, and any other id shows it with that image;
     * for example, XML without the attribute passes -1 and changes nothing.
     */
    fun setIconEnd(@DrawableRes drawableRes: Int?) {
        drawableRes?.let {
            // Returns from setIconEnd itself, because let is inline.
            if (drawableRes == -1) return
        }

        iconEnd?.apply {
            if (drawableRes == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setImageResource(drawableRes)
            }
        }
    }

    fun setIconEndOnClickListener(onClickListener: () -> Unit) {
        // Replaces any earlier listener on the end icon.
        iconEnd?.setOnClickListener { onClickListener() }
    }

    private fun inflate(context: Context, attrs: AttributeSet, defStyle: Int) {
        // Resolves by argument types to View.inflate, not to this private method, and attaches the
        // layout's views to this row.
        inflate(context, R.layout.layout_settings_item, this)

        titleTxt = findViewById(R.id.tv_item_title)
        messageTxt = findViewById(R.id.tv_item_text)
        iconStart = findViewById(R.id.iv_item_icon_start)
        iconEnd = findViewById(R.id.iv_item_icon_end)

        var title: String? = null
        var message: String? = null
        var iconStartDrawable = -1
        var iconEndDrawable = -1

        // Attributes missing from XML keep the null or -1 defaults declared above.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SettingsItemView,
            defStyle,
            0
        ).apply {
            try {
                title = getString(R.styleable.SettingsItemView_settingsItemTitle)
                message = getString(R.styleable.SettingsItemView_settingsItemMessage)
                iconStartDrawable = getResourceId(R.styleable.SettingsItemView_settingsItemViewIconStart, -1)
                iconEndDrawable = getResourceId(R.styleable.SettingsItemView_settingsItemViewIconEnd, -1)
            } finally {
                // recycle sits in finally so the TypedArray is released even if a read throws.
                recycle()
            }
        }

        setTitle(title)
        setMessage(message)
        setIconStart(iconStartDrawable)
        setIconEnd(iconEndDrawable)
    }
}
