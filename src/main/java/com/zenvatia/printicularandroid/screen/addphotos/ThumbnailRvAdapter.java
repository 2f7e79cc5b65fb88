/*
 * Backs the photo grid with a list that can start with one permission tile, either storage or
 * Google Photos select, followed by photo thumbnails. postUpdateToList rebuilds that list from new
 * photos and the two tile flags. Lists up to DIFFUTIL_THRESHOLD items on both sides are diffed on
 * a computation thread and applied on the main thread. Larger lists are swapped in and fully
 * refreshed. A generation counter ensures that only the latest update is applied.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.SelectButton;
import com.zenvatia.photokit.models.StorageButton;
import com.zenvatia.photokit.models.ThumbnailListItem;
import com.zenvatia.photokit.models.ThumbnailListItemType;
import com.zenvatia.printicularandroid.databinding.ItemSelectPermissionGoogleBinding;
import com.zenvatia.printicularandroid.databinding.ItemStoragePermissionBinding;
import com.zenvatia.printicularandroid.databinding.ItemThumbnailBinding;
import com.zenvatia.printicularandroid.databinding.ItemThumbnailStaggeredBinding;
import com.zenvatia.printicularandroid.model.v2.V2OrderItem;
import com.zenvatia.printicularandroid.screen.addphotos.viewholders.SelectPermissionViewHolder;
import com.zenvatia.printicularandroid.screen.addphotos.viewholders.StoragePermissionViewHolder;
import com.zenvatia.printicularandroid.screen.addphotos.viewholders.ThumbnailViewHolder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * If either the old or the new list has more items than this, diffing is skipped. For example,
     * 800 old and 1200 new items cause a full refresh.
     */
    private static final int DIFFUTIL_THRESHOLD = 1000;
    /**
     * These view-type codes are separate from ThumbnailListItemType. getItemViewType maps between
     * the two.
     */
    private static final int STORAGE_PERMISSION = 0;
    private static final int SELECT_PERMISSION = 1;
    private static final int THUMBNAIL = 2;

    private List<ThumbnailListItem> photosToDisplay;

    private boolean isShowPhotosPermissionButton = false;
    private boolean isSelectGooglePhotosPermissionButton = false;

    /**
     * Bumped by each update. A diff result is applied only if no newer update started while it was
     * being computed.
     */
    private int updateGeneration = 0;

    private final List<V2OrderItem> orderItems;
    private final boolean isSinglePhotoOrderItem;
    private final Boolean useStaggeredGridLayout;

    public ThumbnailRvAdapter(List<Photo> photos, List<V2OrderItem> orderItems, boolean isSinglePhotoOrderItem, boolean useStaggeredGridLayout) {
        photosToDisplay = new ArrayList<>();
        // Copied into a new list, so later changes to the caller's list do not affect the display.
        // No permission tile is added here, only in postUpdateToList.
        photosToDisplay.addAll(photos);
        this.orderItems = orderItems;
        this.isSinglePhotoOrderItem = isSinglePhotoOrderItem;
        this.useStaggeredGridLayout = useStaggeredGridLayout;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == STORAGE_PERMISSION) {
            return new StoragePermissionViewHolder(ItemStoragePermissionBinding
                    .inflate(inflater, parent, false));
        } else if (viewType == SELECT_PERMISSION) {
            return new SelectPermissionViewHolder(ItemSelectPermissionGoogleBinding
                    .inflate(inflater, parent, false));
        } else {
            // Both layouts use the same holder type, so binding does not depend on the layout
            // choice.
            return useStaggeredGridLayout ?
                    new ThumbnailViewHolder(
                            ItemThumbnailStaggeredBinding
                            .inflate(LayoutInflater.from(parent.getContext()), parent, false))
                    : new ThumbnailViewHolder(
                    ItemThumbnailBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThumbnailListItem item = photosToDisplay.get(position);
        switch (holder.getItemViewType()) {
            case STORAGE_PERMISSION:
                ((StoragePermissionViewHolder) holder).bind(isShowPhotosPermissionButton);
                break;

            case SELECT_PERMISSION:
                ((SelectPermissionViewHolder) holder).bind(isSelectGooglePhotosPermissionButton);
                break;

            case THUMBNAIL:
                // The cast is safe only because the THUMBNAIL view type is given to items that are
                // not permission tiles.
                Photo photo = (Photo) item;
                ((ThumbnailViewHolder) holder).bind(photo, this.orderItems, this.isSinglePhotoOrderItem, this.useStaggeredGridLayout);
                break;
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Only thumbnail holders get released. Permission tiles hold only a flag.
        if (holder instanceof ThumbnailViewHolder) {
            ((ThumbnailViewHolder) holder).unbind();
        }
    }

    @Override
    public int getItemCount() {
        return photosToDisplay.size();
    }

    public void postUpdateToList(@NonNull List<Photo> newPhotos) {
        List<ThumbnailListItem> newItems = new ArrayList<>(newPhotos);
        // The storage tile takes precedence: if both flags are set, only the storage tile is added
        // at position 0. Flag changes therefore show up only on the next call here.
        if (isShowPhotosPermissionButton) {
            newItems.add(0, new StorageButton());
        } else if (isSelectGooglePhotosPermissionButton) {
            newItems.add(0, new SelectButton());
        }
        // Diffing large lists is too slow, so those are refreshed in full
        if (photosToDisplay.size() <= DIFFUTIL_THRESHOLD && newItems.size() <= DIFFUTIL_THRESHOLD) {
            // The current list is captured so that the background diff compares against this
            // snapshot, even if photosToDisplay is replaced meanwhile.
            final List<ThumbnailListItem> oldItems = photosToDisplay;
            final int generation = ++updateGeneration;
            // For example, if update 1 and update 2 start back to back, update 1's result arrives
            // when updateGeneration is already 2, so it is dropped and only update 2 is applied.
            Single.create(emitter -> {
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return oldItems.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return newItems.size();
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        ThumbnailListItem oldItem = oldItems.get(oldItemPosition);
                        ThumbnailListItem newItem = newItems.get(newItemPosition);

                        // Items count as the same when their ids are equal, and as unchanged only
                        // when equals holds. Passing false for move detection keeps the diff
                        // cheaper.
                        return oldItem.getId().equals(newItem.getId());
                    }

                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        ThumbnailListItem oldItem = oldItems.get(oldItemPosition);
                        ThumbnailListItem newItem = newItems.get(newItemPosition);

                        return oldItem.equals(newItem);
                    }
                }, false);

                if (diffResult != null) {
                    emitter.onSuccess(diffResult);
                } else {
                    emitter.onError(new NullPointerException("DiffResult doesn't exist"));
                }
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(diffResult -> {
                        if (generation != updateGeneration) {
                            return;
                        }
                        // The list is replaced just before dispatching, on the main thread, so the
                        // adapter's size matches what the diff reports.
                        photosToDisplay = new ArrayList<>(newItems);
                        ((DiffUtil.DiffResult) diffResult).dispatchUpdatesTo(this);
                    })
                    .subscribe();
        } else {
            // Bumping the generation discards any smaller diff still in flight, so it cannot
            // overwrite this newer list.
            updateGeneration++;
            photosToDisplay = new ArrayList<>(newItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id's hash serves as the item id, so it follows the same id that the diff uses.
        return photosToDisplay.get(position).getId().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Negative positions fall through to THUMBNAIL.
        if (position >= 0) {
            if (photosToDisplay.get(position).getType() == ThumbnailListItemType.STORAGE_PERMISSION) {
                return STORAGE_PERMISSION;
            } else if (photosToDisplay.get(position).getType() == ThumbnailListItemType.SELECT_PERMISSION) {
                return SELECT_PERMISSION;
            }
        }

        return THUMBNAIL;
    }

    public ThumbnailListItemType getItemType(int position) {
        // Returns null outside the list, so callers comparing against a type simply get no match.
        if (position >= 0 && position < photosToDisplay.size()) {
            return photosToDisplay.get(position).getType();
        }

        return null;
    }

    public void setShowPhotosPermissionButton(boolean isShowButton) {
        // This only sets the flag. The tile appears or disappears on the next postUpdateToList.
        isShowPhotosPermissionButton = isShowButton;
    }

    public boolean isShowPhotosPermissionButton() {
        return isShowPhotosPermissionButton;
    }

    public void setSelectGooglePhotosPermissionButton(boolean isShowButton) {
        isSelectGooglePhotosPermissionButton = isShowButton;
    }

    public boolean isSelectGooglePhotosPermissionButton() {
        return isSelectGooglePhotosPermissionButton;
    }
}
