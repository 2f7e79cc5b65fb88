/*
 * Shows cart contents as photo thumbnails, reading rows from one of two lists chosen by
 * categoryFlow. In the DEFAULT flow each row is an order item showing its original photo. In any
 * other flow the rows are the photos of the first line item of the first order item. updateList
 * diffs the current rows against the new order items using the same branch, swaps in the new list,
 * then dispatches changes. A tap reports the row's current position to the listener.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.GlideApp;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ItemCartPhotoBinding;
import com.zenvatia.printicularandroid.model.CategoryFlow;
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem;
import com.zenvatia.printicularandroid.model.v2.V2OrderItem;

import java.util.ArrayList;
import java.util.List;

public class CartRvAdapter extends RecyclerView.Adapter<CartRvAdapter.CartViewHolder> {

    private List<Photo> mPhotos;
    private List<V2OrderItem> mOrderItems;

    private CartItemOnClickListener mCartItemOnClickListener;
    private CategoryFlow categoryFlow;

    public CartRvAdapter(List<V2OrderItem> cartItems, CartItemOnClickListener cartItemOnClickListener, CategoryFlow categoryFlow) {
        // Both lists are copied, so later changes to the caller's list reach the adapter only
        // through updateList. mPhotos is filled in every flow but read only outside DEFAULT.
        mOrderItems = new ArrayList<>(cartItems);
        mPhotos = new ArrayList<>(getPhotosForBook(cartItems));
        mCartItemOnClickListener = cartItemOnClickListener;
        this.categoryFlow = categoryFlow;
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new CartViewHolder(ItemCartPhotoBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, int position) {
        Photo originalPhoto;
        if (categoryFlow == CategoryFlow.DEFAULT) {
            // In the DEFAULT flow every order item must be a PhotoFirstOrderItem, or this cast
            // throws ClassCastException.
            originalPhoto = ((PhotoFirstOrderItem) mOrderItems.get(position)).getOriginalPhoto();
        } else {
            originalPhoto = mPhotos.get(position);
        }

        Uri uri = null;
        if (originalPhoto != null) {
            uri = originalPhoto.getThumbnailUri();
        }
        GlideApp.with(holder.itemView.getContext())
                .load(uri)
                .centerCrop()
                .placeholder(R.drawable.img_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .useUnlimitedSourceGeneratorsPool(true)
                .encodeQuality(80)
                .into(holder.photoImageView);

        holder.itemView.setOnClickListener(view ->
                mCartItemOnClickListener.onItemClick(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        if (categoryFlow == CategoryFlow.DEFAULT) {
            return mOrderItems.size();
        } else {
            return mPhotos.size();
        }
    }

    /**
     * Example: order items [A, B] where A's first line item holds p1, p2 and p3 gives three rows,
     * and B is ignored. An empty order list, or a first order item with no line items, yields an
     * empty list.
     */
    private List<Photo> getPhotosForBook(List<V2OrderItem> orderItems) {
        if (!orderItems.isEmpty()) {
            V2OrderItem orderItem = orderItems.get(0);
            if (!orderItem.getLineItems().isEmpty()) {
                return orderItem.getLineItems().get(0).getPhotos();
            }
        }
        return new ArrayList<>();
    }

    public void updateList(List<V2OrderItem> newItems) {
        // calculateDiff runs synchronously while mOrderItems and mPhotos still hold the old data,
        // so the fields must be replaced only after it returns. getPhotosForBook is re-run on
        // every callback for the new side.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                if (categoryFlow == CategoryFlow.DEFAULT) {
                    return mOrderItems.size();
                } else {
                    return mPhotos.size();
                }
            }

            @Override
            public int getNewListSize() {
                if (categoryFlow == CategoryFlow.DEFAULT) {
                    return newItems.size();
                } else {
                    return getPhotosForBook(newItems).size();
                }
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                if (categoryFlow == CategoryFlow.DEFAULT) {
                    V2OrderItem oldV2OrderItem = mOrderItems.get(oldItemPosition);
                    V2OrderItem newV2OrderItem = newItems.get(newItemPosition);
                    return oldV2OrderItem.equals(newV2OrderItem);
                } else {
                    Photo oldPhoto = mPhotos.get(oldItemPosition);
                    Photo newPhoto = getPhotosForBook(newItems).get(newItemPosition);
                    return oldPhoto.equals(newPhoto);
                }
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                if (categoryFlow == CategoryFlow.DEFAULT) {
                    PhotoFirstOrderItem oldItem = (PhotoFirstOrderItem) mOrderItems.get(oldItemPosition);
                    PhotoFirstOrderItem newItem = (PhotoFirstOrderItem) newItems.get(newItemPosition);
                    // Contents count as unchanged when the original photo ids match; a different
                    // id rebinds the row through a change notification.
                    return oldItem.getOriginalPhoto().getId().equals(newItem.getOriginalPhoto().getId());
                } else {
                    Photo oldItem = mPhotos.get(oldItemPosition);
                    Photo newItem = getPhotosForBook(newItems).get(newItemPosition);
                    return oldItem.getId().equals(newItem.getId());
                }
            }
        }, false);
        if (categoryFlow == CategoryFlow.DEFAULT) {
            mOrderItems = new ArrayList<>(newItems);
        } else {
            mPhotos = new ArrayList<>(getPhotosForBook(newItems));
        }
        // This runs after the swap so the adapter already reports the new counts when RecyclerView
        // applies the changes. detectMoves is false, so a reordered item arrives as a removal plus
        // an insertion.
        result.dispatchUpdatesTo(this);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal the row position, so an item's id changes when rows shift.
        return position;
    }

    static class CartViewHolder extends RecyclerView.ViewHolder {

        ImageView photoImageView;

        public CartViewHolder(ItemCartPhotoBinding binding) {
            super(binding.getRoot());
            photoImageView = binding.cartPhotoImageView;
        }
    }

    public interface CartItemOnClickListener {
        /**
         * Receives the adapter position of the tapped row.
         */
        void onItemClick(int id);
    }
}
