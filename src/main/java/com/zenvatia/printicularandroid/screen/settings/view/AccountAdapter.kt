/*
 * Feeds a RecyclerView of account rows whose count and content come entirely from caller-supplied
 * functions. Each row is an inflated settings item wrapped in an AccountViewHolder, and binding
 * passes that holder, seen as an AccountView, back to the caller together with its position.
 */
package com.zenvatia.printicularandroid.screen.settings.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ListItemSettingsBinding
import com.zenvatia.printicularandroid.screen.settings.SettingsContract

class AccountAdapter(private val onItemClick: (Context, Int) -> Unit,
                     private val onBindItemView: (SettingsContract.AccountView, Int) -> Unit,
                     private val onRequestItemCount: () -> Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListItemSettingsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AccountViewHolder(binding, onItemClick)
    }

    override fun getItemCount(): Int {
        return onRequestItemCount.invoke()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns AccountViewHolder, which
        // implements AccountView.
        onBindItemView.invoke(holder as SettingsContract.AccountView, position)
    }
}
