/*
 * Row holder for the calendar info page, pairing its inflated layout binding with the edit
 * contract's info-page interface.
 */
package com.zenvatia.printicularandroid.screen.bookedit.view

import com.zenvatia.printicularandroid.databinding.ItemCalendarInfoPageBinding
import com.zenvatia.printicularandroid.screen.bookedit.PhotoBookEditContract

class CalendarEditInfoPageViewHolder(binding: ItemCalendarInfoPageBinding) :
    PhotoBookPageViewHolder(binding),
    PhotoBookEditContract.InfoPageViewHolder
