/*
 * Lets a RecyclerView report item clicks by position without each adapter wiring its own
 * listeners. There is one support object per RecyclerView, found through a static weak map. It
 * installs shared click and long-click listeners on each child view as that view attaches. The
 * listeners look up the view's holder at click time, so they report the position current then, not
 * the one from binding. Setting a listener also updates the children already attached.
 */
package com.zenvatia.printicularandroid.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Item click and long-click listeners for a RecyclerView: each item view gets the click
 * handlers while it is attached, and they report the item's adapter position.
 * {@link #addTo(RecyclerView)} returns the one support object of a RecyclerView.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }

    /**
     * The map's weak keys let a RecyclerView be collected when nothing else holds it. The values
     * are weak too, since the support refers back to its RecyclerView. The RecyclerView keeps its
     * support reachable through the attach listener it holds.
     */
    private static final Map<RecyclerView, WeakReference<ItemClickSupport>> SUPPORTS = new WeakHashMap<>();

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getPosition(v);
            // The position is NO_POSITION when the item is gone or an adapter update has not been
            // laid out yet; such clicks are dropped.
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClicked(recyclerView, position, v);
            }
        }
    };

    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = getPosition(v);
            // Returns false when there is no listener or no position, so the long press is not
            // consumed. Otherwise the listener's answer decides.
            return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && onItemLongClickListener.onItemLongClicked(recyclerView, position, v);
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // With a null listener field, an attaching view keeps any shared listener it
                    // already had. That listener does nothing, because it checks the field before
                    // reporting.
                    if (onItemClickListener != null) {
                        view.setOnClickListener(clickListener);
                    }
                    if (onItemLongClickListener != null) {
                        view.setOnLongClickListener(longClickListener);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                }
            };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The attach listener is added here, once per support object, and addTo keeps that to one
        // object per RecyclerView.
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        WeakReference<ItemClickSupport> ref = SUPPORTS.get(view);
        // The weak value may already be cleared, so a null from get() also leads to a new support
        // object.
        ItemClickSupport support = ref == null ? null : ref.get();
        if (support == null) {
            support = new ItemClickSupport(view);
            SUPPORTS.put(view, new WeakReference<>(support));
        }
        return support;
    }

    private int getPosition(View v) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
        return holder == null ? RecyclerView.NO_POSITION : holder.getBindingAdapterPosition();
    }

    /** Sets the click listener, also on the item views already attached. */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            // Children already attached are updated here, because the attach listener only reaches
            // views that attach later.
            recyclerView.getChildAt(i).setOnClickListener(listener == null ? null : clickListener);
        }
        return this;
    }

    /** Sets the long-click listener, also on the item views already attached. */
    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnLongClickListener(listener == null ? null : longClickListener);
        }
        return this;
    }
}
