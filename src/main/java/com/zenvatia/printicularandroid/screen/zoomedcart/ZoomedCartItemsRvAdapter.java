/*
 * Adapter that shows an order item's preview photos one per row, loading each into an ImageView
 * with Glide. For each photo, onBindViewHolder chooses the designer preview URL or the photo's own
 * URI, depending on the flag given at construction.
 */
package com.zenvatia.printicularandroid.screen.zoomedcart;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.GlideApp;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ItemZoomedImageBinding;
import com.zenvatia.printicularandroid.model.OrderItem;

import java.util.List;

public class ZoomedCartItemsRvAdapter extends RecyclerView.Adapter<ZoomedCartItemsRvAdapter.ZoomedCartItemViewHolder> {

    /**
     * Taken from the order item in the constructor; getItemCount and onBindViewHolder both index
     * into this list.
     */
    private List<Photo> previewPhotos;
    private boolean shouldShowDesignerPrintPreview;

    public ZoomedCartItemsRvAdapter(OrderItem orderItem, boolean shouldShowDesignerPrintPreview) {
        this.previewPhotos = orderItem.getPreviewPhotos();
        this.shouldShowDesignerPrintPreview = shouldShowDesignerPrintPreview;
    }

    @Override
    public ZoomedCartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ZoomedCartItemViewHolder(ItemZoomedImageBinding.inflate(layoutInflater, parent, false));
    }

    @Override
    public void onBindViewHolder(ZoomedCartItemViewHolder viewHolder, final int position) {
        Photo photo = previewPhotos.get(position);
        String url;
        // The preview URL is used only when the flag is on, the photo comes from DESIGNER_PRINTS
        // and the URL is non-null and non-empty; a designer photo with an empty preview URL falls
        // back to getUri().
        if (shouldShowDesignerPrintPreview &&
                photo.getSourceTypeEnum() == SourceTypeEnum.DESIGNER_PRINTS &&
                photo.getPreviewUrlString() != null &&
                !photo.getPreviewUrlString().isEmpty()) {
            url = photo.getPreviewUrlString();
        } else {
            url = photo.getUri().toString();
        }
        // Until Glide finishes, the placeholder is shown, which also covers the previous photo on
        // a recycled holder.
        GlideApp.with(viewHolder.itemView.getContext()).load(url).placeholder(R.drawable.img_placeholder).into(viewHolder.mImageView);
    }

    @Override
    public int getItemCount() {
        return this.previewPhotos.size();
    }

    static class ZoomedCartItemViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageView;

        public ZoomedCartItemViewHolder(ItemZoomedImageBinding binding) {
            super(binding.getRoot());
            this.mImageView = binding.ivZoomImage;
        }
    }
}
