/*
 * Shared base holder, so one adapter type can hold both the static page and window cover holders.
 */
package com.zenvatia.printicularandroid.screen.bookedit.view

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class PhotoBookPageViewHolder(binding: ViewBinding): RecyclerView.ViewHolder(binding.root)
