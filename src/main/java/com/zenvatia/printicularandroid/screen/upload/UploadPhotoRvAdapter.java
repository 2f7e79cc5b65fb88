/*
 * Feeds the upload screen's horizontal thumbnail strip. Each position binds one Photo from the
 * list passed in by UploadActivity and loads its thumbnail URI with Glide into the row's
 * ImageView. The list is kept by reference, so getItemCount follows its current size.
 */
package com.zenvatia.printicularandroid.screen.upload;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.GlideRequests;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ItemUploadPhotoBinding;

import java.util.ArrayList;
import java.util.List;

public class UploadPhotoRvAdapter extends RecyclerView.Adapter<UploadPhotoRvAdapter.UploadPhotoViewHolder> {

    private final List<Photo> mPhotos;
    private GlideRequests mGlideRequests;

    public UploadPhotoRvAdapter(GlideRequests glideRequests, ArrayList<Photo> photos) {
        this.mGlideRequests = glideRequests;
        this.mPhotos = photos;
    }

    @Override
    public UploadPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemUploadPhotoBinding binding = ItemUploadPhotoBinding.inflate(inflater, parent, false);
        return new UploadPhotoViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(UploadPhotoViewHolder holder, int position) {
        // Center-cropped, with a placeholder drawable while loading; the AUTOMATIC disk cache
        // strategy lets Glide choose what to cache based on the source.
        Photo photo = mPhotos.get(position);
        mGlideRequests
                // load thumbnail URI
                .load(photo.getThumbnailUri())
                .centerCrop()
                .placeholder(R.drawable.img_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holder.mIvUploadPhoto);
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    /**
     * Keeps the ImageView taken from the item binding, so binding a row does not look the view up
     * again.
     */
    static class UploadPhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvUploadPhoto;

        public UploadPhotoViewHolder(ItemUploadPhotoBinding binding) {
            super(binding.getRoot());
            this.mIvUploadPhoto = binding.ivUploadPhoto;
        }
    }
}
