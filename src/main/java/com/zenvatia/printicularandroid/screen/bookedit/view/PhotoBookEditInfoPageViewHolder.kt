/*
 * Row holder for the photo book info page, pairing its inflated binding with the edit contract's
 * info-page interface.
 */
package com.zenvatia.printicularandroid.screen.bookedit.view

import com.zenvatia.printicularandroid.databinding.ItemPhotoBookInfoPageBinding
import com.zenvatia.printicularandroid.screen.bookedit.PhotoBookEditContract

class PhotoBookEditInfoPageViewHolder(binding: ItemPhotoBookInfoPageBinding) :
    PhotoBookPageViewHolder(binding),
    PhotoBookEditContract.InfoPageViewHolder
