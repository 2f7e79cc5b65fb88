/*
 * Turns a fixed list of photos into one preview page each for a RecyclerView. Every page gets a
 * PreviewViewHolder, which is handed the image Uri chosen per photo.
 */
package com.zenvatia.printicularandroid.ui.imagepreview

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.databinding.ItemPreviewBinding
import com.zenvatia.printicularandroid.util.PhotoKitUtils

class PreviewAdapter(private val photos: List<Photo>) :
    RecyclerView.Adapter<PreviewViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Passing false leaves the item view unattached, because the RecyclerView adds it to the
        // parent itself.
        val binding = ItemPreviewBinding.inflate(inflater, parent, false)
        return PreviewViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        // A designer print with a non-blank preview URL shows that URL, parsed as a Uri. Every
        // other photo shows its own uri, and so does a designer print whose preview URL is null or
        // blank.
        if (PhotoKitUtils.isPhotoDesignerPrint(photos[position])
            && !photos[position].previewUrlString.isNullOrBlank()
        ) {
            holder.setImage(Uri.parse(photos[position].previewUrlString))
        } else {
            holder.setImage(photos[position].uri)
        }
    }

    override fun getItemCount(): Int {
        return photos.size
    }
}
