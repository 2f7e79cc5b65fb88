/*
 * Shows albums as rows, each with a name and a cover thumbnail. The constructor keeps the caller's
 * list. Each bind reads one album by position, sets its name and has Glide load its thumbnail into
 * the row, with a placeholder until it arrives. ThumbnailViewHolder holds the two views taken from
 * the inflated item binding.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.printicularandroid.GlideApp;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ItemAlbumSelectionBinding;

import java.util.List;

public class AlbumRvAdapter extends RecyclerView.Adapter<AlbumRvAdapter.ThumbnailViewHolder> {

    /**
     * The list is not copied, so rows follow the caller's list. A caller that changes the list
     * must notify the adapter itself.
     */
    private final List<Album> mAlbums;

    public AlbumRvAdapter(List<Album> albums) {
        this.mAlbums = albums;
    }

    @NonNull
    @Override
    public ThumbnailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToParent is false because RecyclerView attaches the row view itself. The parent is
        // passed only so the root's layout params are applied.
        return new ThumbnailViewHolder(ItemAlbumSelectionBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailViewHolder holder, int position) {
        Album album = mAlbums.get(position);
        holder.mTvAlbumName.setText(album.getName());
        GlideApp.with(holder.itemView.getContext())
                .load(album.getThumbnailUri())
                .centerCrop()
                .placeholder(R.drawable.img_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holder.mIvAlbumCover);
    }

    @Override
    public int getItemCount() {
        return mAlbums.size();
    }

    static class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvAlbumCover;
        TextView mTvAlbumName;

        public ThumbnailViewHolder(ItemAlbumSelectionBinding binding) {
            super(binding.getRoot());
            mTvAlbumName = binding.tvAlbumName;
            mIvAlbumCover = binding.ivAlbumCover;
        }
    }
}
