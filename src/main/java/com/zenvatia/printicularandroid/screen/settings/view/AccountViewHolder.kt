/*
 * Presents one account row by forwarding each AccountView call to the SettingsItemView in its
 * layout. The caller's bind logic sets the title, status text and style, the start icon and its
 * tint, and the end icon that serves for logout, while a tap on the row reports its context and
 * position to the adapter's click function.
 */
package com.zenvatia.printicularandroid.screen.settings.view

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ListItemSettingsBinding
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType
import com.zenvatia.printicularandroid.screen.settings.SettingsContract
import com.zenvatia.printicularandroid.ui.SettingsItemView

class AccountViewHolder(binding: ListItemSettingsBinding,
                        onClick: (Context, Int) -> Unit) : RecyclerView.ViewHolder(binding.root),
        SettingsContract.AccountView {

    private val settingsItemView: SettingsItemView

    init {
        binding.root.setOnClickListener {
            // The position is read at click time rather than captured at bind, so the callback
            // gets the row's current adapter position, which is RecyclerView.NO_POSITION if the
            // row is not bound.
            onClick.invoke(binding.root.context, bindingAdapterPosition)
        }

        settingsItemView = binding.siItem
    }

    override fun setAccountType(text: String) {
        settingsItemView.setTitle(text)
    }

    override fun setLoginStatus(status: String) {
       settingsItemView.setMessage(status)
    }

    override fun setMessageTextStyle(@StyleRes styleRes: Int) {
       settingsItemView.setMessageStyle(styleRes)
    }

    override fun setIcon(type:EnumSourceType) {
        settingsItemView.setIconStart(type.icRes)
    }
    override fun setIconTint(@ColorRes colorRes:Int){
        settingsItemView.setIconStartTintColor(colorRes)
    }

    override fun showLogoutIcon() {
        // The logout icon uses the close-button drawable, and hideLogoutIcon removes it by passing
        // null for the same slot.
        settingsItemView.setIconEnd(R.drawable.bg_close_button)
    }

    override fun setLogoutIconOnClickListener(onClick: () -> Unit) {
        settingsItemView.setIconEndOnClickListener(onClick)
    }

    override fun hideLogoutIcon() {
       settingsItemView.setIconEnd(null)
    }
}
