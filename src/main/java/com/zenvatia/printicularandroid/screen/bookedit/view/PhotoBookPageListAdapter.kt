/*
 * Adapter base for photo book pages that adds drag hooks: a per-position draggability check plus
 * swap, insert and move operations.
 */
package com.zenvatia.printicularandroid.screen.bookedit.view

import androidx.recyclerview.widget.RecyclerView

abstract class PhotoBookPageListAdapter: RecyclerView.Adapter<PhotoBookPageViewHolder>() {
    abstract fun isDraggable(position: Int): Boolean
    abstract fun swap(from: Int, to: Int)
    abstract fun insert(from: Int, to: Int)
    abstract fun moved(from: Int, to: Int)
}
