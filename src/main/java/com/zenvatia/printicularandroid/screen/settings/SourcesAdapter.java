/*
 * Shows one settings row per photo source type and lets the user connect or log out through a
 * popup menu on each row. Binding a row resolves the Source for its type, asks it whether the user
 * is logged in, and picks both the status text and the single popup entry from that answer.
 * Picking an entry calls resolveMenuOnClick, which starts a login or performs a logout and then
 * refreshes the list. Login subscriptions collect in a shared CompositeDisposable that is cleared
 * when the adapter leaves its RecyclerView.
 */
package com.zenvatia.printicularandroid.screen.settings;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvatia.photokit.models.Source;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType;
import com.zenvatia.printicularandroid.util.ErrorUtils;
import com.zenvatia.printicularandroid.util.PhotoKitUtils;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

class SourcesAdapter extends RecyclerView.Adapter<SourcesAdapter.SourceViewHolder> {
    /**
     * Row order and row count both come from this list, by position.
     */
    private List<EnumSourceType> mData;
    /**
     * Held weakly so the adapter does not keep a finished activity alive; login checks it for null
     * before use.
     */
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * Holds pending login subscriptions so that onDetachedFromRecyclerView can cancel them.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public SourcesAdapter(Activity activity, List<EnumSourceType> data) {
        mActivityWeakReference = new WeakReference<>(activity);
        mData = data;
    }

    @NonNull
    @Override
    public SourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_setting_source, parent, false);
        return new SourceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SourceViewHolder holder, final int position) {
        // The source and its login state are looked up on every bind, so a refresh after login or
        // logout shows the new state.
        final Source source = PhotoKitUtils.INSTANCE.getSource(mData.get(position));
        final boolean isLoggedIn = source.isLoggedIn(holder.itemView.getContext());
        final List<String> popUpItems = new ArrayList<>();
        // The row title is the enum constant's name with underscores turned into spaces, e.g. a
        // constant A_B shows as "A B".
        holder.mSourceName.setText(mData.get(position).name().replace("_", " "));

        // The popup gets exactly one entry: logout when logged in, connect otherwise.
        if (isLoggedIn) {
            holder.mConnected.setText(R.string.connected);
            popUpItems.add(holder.itemView.getContext().getString(R.string.logout));
        } else {
            holder.mConnected.setText(R.string.connect);
            popUpItems.add(holder.itemView.getContext().getString(R.string.connect));
        }

        // The popup is rebuilt on each tap from the entries chosen at bind time, so it reflects
        // the state as of the last bind.
        holder.mLayout.setOnClickListener((View v) -> {
            final PopupMenu popupMenu = new PopupMenu(holder.itemView.getContext(), holder.mLayout);

            for (String item : popUpItems) {
                popupMenu.getMenu().add(item);
            }

            popupMenu.show();
            popupMenu.setOnMenuItemClickListener((MenuItem item) ->
                resolveMenuOnClick(holder, position, item, source));

        });
    }

    /**
     * Tells the choices apart by comparing the item title with string resources, so menu items and
     * these strings must match exactly; it always returns false.
     */
    private boolean resolveMenuOnClick(final SourceViewHolder holder, final int position,
                                       final MenuItem item, final Source source) {
        String title = item.getTitle().toString();
        String connectTitle = holder.itemView.getContext().getString(R.string.connect);
        String loginDiffAccount = holder.itemView.getContext().getString(R.string.sign_in_different_user);
        String logOut = holder.itemView.getContext().getString(R.string.logout);

        if (title.equals(connectTitle)) {
            // If the activity is gone, login cannot start and the row is left as it is.
            if (mActivityWeakReference.get() == null) {
                return false;
            }

            // Login results arrive on the main thread so the adapter and snackbar can be touched;
            // success refreshes every row, failure logs the error and shows its message.
            source.login(mActivityWeakReference.get())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mCompositeDisposable.add(d);
                        }

                        @Override
                        public void onComplete() {
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e);
                            ErrorUtils.displaySnackBar(holder.itemView, e.getMessage());
                        }
                    });
        } else if (title.equals(logOut)) {
            // Logout runs at once, so all rows are refreshed immediately.
            source.logOut(holder.itemView.getContext());
            notifyDataSetChanged();
        }

        // This runs for every choice, including connect before its login has finished.
        notifyItemChanged(position);
        return false;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // clear disposes pending logins but keeps the container usable if the adapter is attached
        // again.
        mCompositeDisposable.clear();
    }

    static class SourceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_source_name)
        TextView mSourceName;
        @BindView(R.id.tv_source_connected)
        TextView mConnected;
        @BindView(R.id.ll_source)
        LinearLayout mLayout;

        public SourceViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; this must run before onBindViewHolder uses
            // them.
            ButterKnife.bind(this, itemView);
        }
    }
}
