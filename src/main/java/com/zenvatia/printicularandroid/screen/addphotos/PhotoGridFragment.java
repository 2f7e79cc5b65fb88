/*
 * A photo-picking grid screen for one photo source: it loads that source's albums, shows an album
 * list, loads the photos of the chosen album into a thumbnail grid, and sends tapped photos to the
 * host activity's add-to-cart stream. Albums reach the grid through mAlbumPublishProcessor: each
 * emitted album is turned into a photo load on an IO thread, and results are applied on the main
 * thread only if that album is still mAlbum. Lifecycle order matters: onAttach sets categoryFlow,
 * onCreate builds the shared lists, processor and source, onCreateView wires views and
 * subscriptions, and onStart/onResume replay the selected album and react to login state.
 * Subclasses supply loadAlbum, and paged sources get a pagination scroll listener that appends
 * further pages.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.transition.TransitionManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.galvaren.core.models.SourceTypeEnum;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.GooglePhoto;
import com.zenvatia.photokit.models.PagedPhotoSource;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;
import com.zenvatia.photokit.models.PhotoSource;
import com.zenvatia.photokit.source.GooglePhotosSource;
import com.zenvatia.photokit.source.LocalSource;
import com.zenvatia.printicularandroid.PrinticularApplication;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface;
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker;
import com.zenvatia.printicularandroid.databinding.FragmentPageBinding;
import com.zenvatia.printicularandroid.model.CategoryFlow;
import com.zenvatia.printicularandroid.model.v2.V2LineItem;
import com.zenvatia.printicularandroid.model.v2.V2OrderItem;
import com.zenvatia.printicularandroid.screen.BaseFragment;
import com.zenvatia.printicularandroid.screen.addphotos.viewholders.ThumbnailViewHolder;
import com.zenvatia.printicularandroid.ui.GridSpacingItemDecoration;
import com.zenvatia.printicularandroid.ui.ItemClickSupport;
import com.zenvatia.printicularandroid.ui.PlaceholderView;
import com.zenvatia.printicularandroid.ui.StaggeredGridItemDecoration;
import com.zenvatia.printicularandroid.ui.imagepreview.PreviewDialog;
import com.zenvatia.printicularandroid.ui.paginationscrolllisteners.GridPaginationScrollListener;
import com.zenvatia.printicularandroid.ui.paginationscrolllisteners.PaginationListener;
import com.zenvatia.printicularandroid.util.ErrorUtils;
import com.zenvatia.printicularandroid.util.GeneralUtils;
import com.zenvatia.printicularandroid.util.PhotoKitUtils;
import com.zenvatia.printicularandroid.util.ScreenUtils;
import com.zenvatia.printicularandroid.util.VibrationService;
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings;
import com.zenvatia.printicularandroid.util.configuration.LocalConfigurationSettings;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import timber.log.Timber;

public abstract class PhotoGridFragment extends BaseFragment implements SourceTabChanger {
    /**
     * Argument key holding the EnumSourceType; onCreate and getThumbnailColumnCount both read it,
     * so every instance must be created with it in its arguments.
     */
    static final String KEY_SOURCE_TYPE = "PhotoGridFragment.KEY_SOURCE_TYPE";
    private static final float GRID_SPACING = 2;
    private static final float STAGGERED_GRID_SPACING = 4;
    private static final int DEFAULT_THUMBNAIL_COLUMN_COUNT = 4;
    private static final int DESIGNER_PRINT_COLUMN_COUNT = 3;

    /**
     * Passed to retry, so a failing photo load is resubscribed up to 3 more times, giving at most
     * 4 attempts before onError runs.
     */
    static final int RETRY_COUNT = 3;
    List<Album> mAlbumList;
    ThumbnailRvAdapter mThumbnailRvAdapter;
    RecyclerView mRvAlbums;
    ConstraintLayout mClLocalPermissionPlaceholder;
    ConstraintLayout mClLoginPlaceholder;
    ConstraintLayout mClRetry;
    ImageView sourceTypeIcon;
    TextView mTvSourceType;
    TextView mTvLoginMsg;
    Button mBtnEnable;
    Button mBtnLogin;
    Button mBtnRetry;
    PlaceholderView mViewNoItem;
    RecyclerView mRvThumbnails;
    PhotoSource mSource;
    FrameLayout mFlProgress;
    CompositeDisposable mCompositeDisposable;
    ConstraintLayout mClRoot;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Carries albums to show; created once in onCreate and subscribed in onCreateView, so any call
     * to onNext before the view exists reaches no subscriber.
     */
    PublishProcessor<Album> mAlbumPublishProcessor;
    EnumSourceType mSourceType;
    /**
     * The album whose photos the grid currently shows; it is set when a load subscribes, not when
     * it finishes, so the newest request wins.
     */
    protected Album mAlbum;
    /**
     * Backing list shared with the adapter's construction and the preload model provider;
     * replaced, not mutated, when a new album's photos arrive.
     */
    private List<Photo> mPhotos;
    private FragmentPageBinding binding;
    private CategoryFlow categoryFlow;
    private Boolean useStaggeredGridLayout;
    /**
     * The preload objects are built only for the non-staggered grid, so both stay null in
     * staggered mode.
     */
    ImagePreloadModelProvider modelProvider = null;
    RecyclerViewPreloader<Photo> preloader = null;
    /**
     * Non-null only after setPagingOnScrollListener has attached pagination; the photo callback
     * uses it to re-enable page requests.
     */
    GridPaginationScrollListener scrollListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhotos = new ArrayList<>();
        mCompositeDisposable = new CompositeDisposable();
        mAlbumPublishProcessor = PublishProcessor.create();

        // getArguments must be non-null and hold KEY_SOURCE_TYPE, otherwise this cast and later
        // calls on mSourceType fail.
        mSourceType = (EnumSourceType) getArguments().get(KEY_SOURCE_TYPE);
        mSource = (PhotoSource) PhotoKitUtils.INSTANCE.getSource(mSourceType);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only paged sources get pagination; setPagingOnScrollListener also checks for a
        // GridLayoutManager, which exists only after onCreateView.
        if (mSource != null && mSource.isPagedSource()) {
            setPagingOnScrollListener();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read here because onCreateView uses categoryFlow, and onAttach runs before it.
        categoryFlow = GeneralUtils.INSTANCE.getSelectedCategoryFlow(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The source is looked up again on each start so the fragment picks up whatever instance
        // PhotoKitUtils now returns for this type.
        mSource = (PhotoSource) PhotoKitUtils.INSTANCE.getSource(mSourceType);
        if (mSource != null && mSource.isPagedSource()) {
            setPagingOnScrollListener();
        }

        // Rebuilds the album list adapter from the cached albums so a returning screen shows them
        // without reloading.
        if (mAlbumList != null) { initRvAlbums(); }

        if (mAlbum != null) {
            // Posted so the album is re-emitted after the current main-thread work; mAlbum is
            // checked again inside because onResume can clear it before the runnable runs.
            mRvThumbnails.post(() -> {
                if (mAlbum != null) {
                    mAlbumPublishProcessor.onNext(mAlbum);
                }
            });
        }

        // The album list starts hidden on every start, and the host activity's tab state is
        // updated to match.
        hideAlbumList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the source is logged out, cached albums and the selected album are dropped and the
        // album list is rebuilt from null, so nothing from the previous session stays visible.
        if (!mSource.isLoggedIn(requireContext())) {
            mAlbumList = null;
            mAlbum = null;
            initRvAlbums();
            mRvThumbnails.setVisibility(View.GONE);
        } else {
            mRvThumbnails.setVisibility(View.VISIBLE);
        }
        // Forces a rebind so thumbnails reflect order changes made elsewhere while the screen was
        // paused.
        mRvThumbnails.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void changeSource(EnumSourceType eSourceType) {
        // Delegates to the host only when it can change tabs; otherwise the request is ignored.
        if (getActivity() instanceof SourceTabChanger) {((SourceTabChanger)getActivity()).changeSource(eSourceType);}
    }

    void showNoItemView(@StringRes int stringResource) {
        // Text-only variant: clears the title and shows the given message, leaving the image as it
        // was.
        mViewNoItem.setTitle("");
        mViewNoItem.setText(getString(stringResource));
        mViewNoItem.setShowButtons(false);
        mViewNoItem.setVisibility(View.VISIBLE);
    }

    /**
     * Used when the source has no albums at all or a local album is empty; hides the spinner first
     * so it does not sit over the message.
     */
    void showNoItemView() {
        hideProgress();
        mViewNoItem.setTitle(getString(R.string.error_no_album_title));
        mViewNoItem.setImageResource(R.drawable.ic_photosource_empty);
        mViewNoItem.setShowButtons(false);
        mViewNoItem.setText(getString(R.string.error_no_album_message_without_social_media));
        mViewNoItem.setVisibility(View.VISIBLE);
    }

    void hideNoItemText() { mViewNoItem.setVisibility(View.GONE);}

    /**
     * Returns early before onCreateView has bound the view; a new adapter is made on each call, so
     * a null mAlbumList after logout gives an empty list.
     */
    void initRvAlbums() {
        if (mRvAlbums == null) {return;}
        AlbumRvAdapter albumRvAdapter = new AlbumRvAdapter(mAlbumList);
        mRvAlbums.setAdapter(albumRvAdapter);
        mRvAlbums.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvAlbums.setHasFixedSize(false);

        // Taps on an album row emit that album to the processor, which loads its photos into the
        // grid.
        ItemClickSupport.addTo(mRvAlbums).setOnItemClickListener((recyclerView, position, v) -> {
            Context ctx = getContext();
            VibrationService.INSTANCE.vibrateIfRequired(ctx, "2");
            Album album = mAlbumList.get(position);
            // This id marks a search entry; its photos depend on a keyword, so the album is
            // emitted only after the dialog returns non-empty input, and a blank entry emits
            // nothing.
            if ("google.search".equals(album.getId())) {
                new MaterialDialog.Builder(getContext())
                        .title(R.string.dialog_google_photos_search_title)
                        .input(R.string.dialog_google_photos_search_hint, 0, (dialog, input) -> {
                            if (!TextUtils.isEmpty(input)) {
                                album.setKeyword(input.toString());
                                mAlbumPublishProcessor.onNext(album);
                            }
                        })
                        .show();
            } else {
                mAlbumPublishProcessor.onNext(album);
            }
            // The list is hidden right away, even while the search dialog is still open.
            hideAlbumList();

            // Album was selected, log event
            logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.NAVIGATION, "select_collection_menu_item",
                    mSourceType.toString().toLowerCase(), null);
        });
    }

    private void toggleAlbumList() {
        // With no albums, a logged-out source or an empty list, reselecting the tab only forces
        // the list closed.
        if (mAlbumList == null || !mSource.isLoggedIn(requireContext()) || mAlbumList.size() <= 0) {
            hideAlbumList();
            return;
        }

        // Animates the visibility change of the album list within the root layout.
        TransitionManager.beginDelayedTransition(mClRoot);
        // INVISIBLE and GONE both count as closed, so either one opens the list and logs the menu
        // view.
        switch (mRvAlbums.getVisibility()) {
            case View.VISIBLE:
                hideAlbumList();
                break;
            case View.INVISIBLE:
            case View.GONE:
                showAlbumList();

                // Album was opened, log event
                logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.NAVIGATION, "view_collection_menu",
                        mSourceType.toString().toLowerCase(), null);

                break;
        }
    }

    void showAlbumList() {
        if (mRvAlbums != null) {
            // The host activity is told which tab has its album list open so its tab UI can
            // reflect it.
            if (getActivity() instanceof AddPhotosActivity) {
                ((AddPhotosActivity)getActivity()).setTabStateAlbumShowed(mSourceType);
            }
            mRvAlbums.setVisibility(View.VISIBLE);
        }
    }

    private void hideAlbumList() {
        if (getActivity() instanceof AddPhotosActivity) {
            ((AddPhotosActivity)getActivity()).setTabStateAlbumHid(mSourceType);
        }
        // Assumes onCreateView has run; callers only use this after the view is bound.
        mRvAlbums.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field is taken from this binding, so they are all valid only between
        // onCreateView and onDestroyView.
        binding = FragmentPageBinding.inflate(inflater, container, false);

        mClRoot = binding.clRoot;
        swipeRefreshLayout = binding.swipeToRefreshLayout;
        // Pull-to-refresh reloads albums with forced refresh, and paged sources get a new
        // pagination listener so paging restarts from its initial state.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadAlbum(getContext(), true);
            if (mSource.isPagedSource()) {
                setPagingOnScrollListener();
            }
        });
        mRvThumbnails = binding.rvThumbnails;
        mRvThumbnails.setHasFixedSize(true);
        mBtnEnable = binding.btnEnable;
        mClLocalPermissionPlaceholder = binding.clLocalPermissionPlaceholder;
        mClLoginPlaceholder = binding.clLoginPlaceholder;
        mBtnLogin = binding.btnLogin;
        sourceTypeIcon = binding.imageViewSourceType;
        mTvSourceType = binding.tvSourceType;
        mTvLoginMsg = binding.tvLoginMsg;
        mViewNoItem = binding.viewNoItems;
        mClRetry = binding.clRetry;
        mBtnRetry = binding.btnRetry;
        mRvAlbums = binding.rvAlbums;
        mFlProgress = binding.flProgress;

        // Passed to the adapter as a flag for the default category flow; other flows such as photo
        // books get different adapter behaviour.
        boolean isDefaultCategoryFlow = categoryFlow == CategoryFlow.DEFAULT;
        // Remote/local configuration chooses per source type between a staggered and a regular
        // grid, which decides the layout manager, decoration, preloading and pagination below.
        useStaggeredGridLayout = LocalConfigurationSettings.INSTANCE.useStaggeredGridVariant(requireContext(), mSourceType);
        // The adapter is given the order's current items so thumbnails can show which photos are
        // already selected.
        mThumbnailRvAdapter = new ThumbnailRvAdapter(mPhotos, PrinticularApplication.getPrinticularOrder().getV2OrderItems(),
                isDefaultCategoryFlow, useStaggeredGridLayout);
        // Requires the adapter to return a stable id for each row, letting RecyclerView keep views
        // across full data set changes.
        mThumbnailRvAdapter.setHasStableIds(true);

        RecyclerView.LayoutManager gridLayoutManager;

        // The staggered grid gets no span lookup and no preloader, and since
        // setPagingOnScrollListener needs a GridLayoutManager it also gets no pagination.
        if (useStaggeredGridLayout) {
            gridLayoutManager = new StaggeredGridLayoutManager(getThumbnailColumnCount(), StaggeredGridLayoutManager.VERTICAL);
        } else {
            gridLayoutManager = new GridLayoutManager(getContext(), getThumbnailColumnCount(), LinearLayoutManager.VERTICAL, false);
            // The permission button header occupies the whole row
            ((GridLayoutManager) gridLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 4 columns and a permission header showing, position 0 spans 4 cells and
                    // every photo spans 1; without a header, position 0 is an ordinary photo.
                    if (position == 0 && (mThumbnailRvAdapter.isShowPhotosPermissionButton() || mThumbnailRvAdapter.isSelectGooglePhotosPermissionButton())) {
                        return getThumbnailColumnCount();
                    } else {
                        return 1;
                    }
                }
            });

            // initialize and attach the preloader
            int preLoadAmount = 10;
            // Glide preloads the next 10 items ahead of the scroll position, at the fixed size
            // from ImagePreloadSizeProvider, using URLs that modelProvider builds from mPhotos.
            FixedPreloadSizeProvider<Photo> sizeProvider = ImagePreloadSizeProvider.Companion.getImagePreloadSize();
            modelProvider = new ImagePreloadModelProvider(mPhotos, requireContext(), useStaggeredGridLayout);
            preloader = new RecyclerViewPreloader<>(this, modelProvider, sizeProvider, preLoadAmount);
            mRvThumbnails.addOnScrollListener(preloader);
        }

        // Configure the RecyclerView
        setItemDecoration();

        // The decoration is added before the layout manager and adapter are set; because
        // onCreateView runs again after each destroyed view, this adds one decoration per view
        // creation.
        mRvThumbnails.setLayoutManager(gridLayoutManager);
        mRvThumbnails.setAdapter(mThumbnailRvAdapter);

        // Album emissions are subscribed once per view; the subscription is held in
        // mCompositeDisposable so onDestroyView cancels it.
        mAlbumPublishProcessor.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Album>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Wrapping the Subscription as a Disposable lets the composite's clear
                        // cancel the stream when the view is destroyed.
                        mCompositeDisposable.add(Disposables.fromSubscription(s));
                        // PublishProcessor signals an error to a subscriber that has not requested
                        // items, so unlimited demand is requested up front.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Album album) {
                        // Each album starts its own photo load; earlier loads are not cancelled,
                        // and the identity check in onNext discards their late results.
                        getPhotoObservable(album)
                                .retry(RETRY_COUNT)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<List<Photo>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Kept in the composite so leaving the view cancels an in-flight
                                // load.
                                mCompositeDisposable.add(d);
                                showProgress();

                                // Setting mAlbum at subscription time makes this album current; if
                                // album B is emitted while album A is still loading, A's results
                                // fail the check below and are dropped.
                                mAlbum = album;
                            }

                            @Override
                            public void onNext(List<Photo> photos) {
                                // Reference comparison, so only the exact Album instance last
                                // emitted may update the grid.
                                if (mAlbum == album) {
                                    hideProgress();

                                    mPhotos = photos;

                                    // The preloader exists only in the regular grid, so the model
                                    // provider is refreshed only when it was created.
                                    if (modelProvider != null) {
                                        modelProvider.setImageUrls(mPhotos);
                                    }

                                    // A non-empty Google Photos result turns on the header button
                                    // for picking more photos, which also shifts every photo's
                                    // adapter position by 1.
                                    if (!mPhotos.isEmpty() && mSourceType == EnumSourceType.GOOGLE_PHOTOS) {
                                        mThumbnailRvAdapter.setSelectGooglePhotosPermissionButton(true);
                                    }
                                    // The adapter gets the same list reference as mPhotos.
                                    mThumbnailRvAdapter.postUpdateToList(mPhotos);
                                    // May be null if the fragment is detached by the time results
                                    // arrive; in that case cart checks and Google auto-adding are
                                    // skipped.
                                    AddPhotosActivity addPhotosActivity = (AddPhotosActivity)getActivity();
                                    if (addPhotosActivity != null) {
                                        addPhotosActivity.checkAndRemoveMissingPhotos();

                                        // Assumes the source of this type is a GooglePhotosSource
                                        // and its photos are GooglePhoto instances, as the casts
                                        // below require.
                                        if (mSourceType == EnumSourceType.GOOGLE_PHOTOS) {
                                            GooglePhotosSource googlePhotosSource = (GooglePhotosSource) mSource;
                                            // The completion flag is reset first so this auto-add
                                            // block runs once for each finished media list load.
                                            if (googlePhotosSource.isLoadingMediaListCompleted()) {
                                                googlePhotosSource.setLoadingMediaListCompleted(false);

                                                showProgress();

                                                // After a picker session, newly picked photos not
                                                // yet in the order are sent to the cart; during a
                                                // pull-to-refresh nothing is added and the refresh
                                                // indicator is stopped instead.
                                                if (!swipeRefreshLayout.isRefreshing()) {
                                                    for (Photo photo : mPhotos) {
                                                        if (((GooglePhoto) photo).isNew() && addPhotosActivity.findOrderItemForPhoto(photo) == null) {
                                                            addPhotosActivity.getAddToCartPublishProcessor().onNext(photo);
                                                        }
                                                    }
                                                } else {
                                                    swipeRefreshLayout.setRefreshing(false);
                                                }

                                                hideProgress();
                                            }
                                        }
                                    }

                                    // Pagination starts with loading set to true, so no page is
                                    // requested until the first album result arrives here.
                                    if (scrollListener != null) {
                                        scrollListener.getPaginationListener().setLoading(false);
                                    }

                                    // Visibility is chosen in order: a header button shows the
                                    // grid, no albums shows the empty-source view, an empty album
                                    // shows a message or the Google picker prompt, otherwise the
                                    // grid.
                                    if (mThumbnailRvAdapter.isShowPhotosPermissionButton() || mThumbnailRvAdapter.isSelectGooglePhotosPermissionButton()) {
                                        showThumbnails();
                                    } else if (mAlbumList == null || mAlbumList.isEmpty()) {
                                        showNoItemView();
                                    } else if (photos == null || photos.size() == 0) {
                                        if (mSourceType == EnumSourceType.GOOGLE_PHOTOS && mSource.isLoggedIn(getContext())) {
                                            displaySelectGooglePhotosPlaceholder();
                                        } else {
                                            showNoItemView(R.string.error_no_photos);
                                        }
                                    } else {
                                        showThumbnails();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                hideProgress();

                                // The album is passed on so the retry button can reload the same
                                // album.
                                handleGetPhotoError(e, album);
                            }

                            @Override
                            public void onComplete() {
                                Timber.i("complete");
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        hideProgress();

                        // This handles a failure of the album stream itself, after which no
                        // further albums are processed by this subscription.
                        Context ctx = getContext();
                        ErrorUtils.INSTANCE.displaySnackBar(ctx, mBtnLogin, t.getMessage());

                        // The log entry names the source type so failures can be told apart per
                        // tab.
                        String errorLog = "PhotoGridFragment: ";
                        errorLog += mSourceType.toString();
                        logError("album_processor_failed", errorLog, null, null, t.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        ItemClickSupport.addTo(mRvThumbnails)
                .setOnItemClickListener((recyclerView, position, v) -> {
                    onThumbnailClick(v,position);
                })
                .setOnItemLongClickListener((recyclerView, position, v) -> {
                    // Long press opens the preview; returning false leaves the event unconsumed.
                    onThumbnailLongClick(v, position);
                    return false;
                });

        // The host must be an AddPhotosActivity or this cast fails; reselecting this fragment's
        // own tab toggles its album list.
        Disposable tabReselectedSubscription = ((AddPhotosActivity) getActivity()).getTabReselectedProcessor()
                .subscribe(t -> {
                    if (t.equals(mSourceType)) {
                        toggleAlbumList();
                    }
                });
        // Added to the same composite as the other subscriptions, so onDestroyView cancels it too.
        mCompositeDisposable.add(tabReselectedSubscription);

        return binding.getRoot();
    }

    private void showPreviewDialogIfNeeded(RecyclerView recyclerView, int position) {
        // Grid positions count the header row; with a header, grid position 3 maps to photo index
        // 2 and position 0 opens nothing.
        int adjustedPosition = position;
        if (mThumbnailRvAdapter.isShowPhotosPermissionButton() || mThumbnailRvAdapter.isSelectGooglePhotosPermissionButton()) {
            if (adjustedPosition <= 0) {
                return;
            }
            adjustedPosition -= 1;
        }

        // An empty color setting turns the preview off; a non-empty one must be a format
        // Color.parseColor accepts, such as #RRGGBB.
        String backgroundColor = FirebaseSettings.INSTANCE.getPreviewDialogBackgroundColorString(getContext());
        if (TextUtils.isEmpty(backgroundColor)) {
            logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO, "preview_dialog_disabled", null, null);
            return;
        }
        int color = Color.parseColor(backgroundColor);
        // The dialog gets the photo index, while the callback converts back to a grid position by
        // adding the header offset.
        new PreviewDialog(requireContext(),
                PrinticularApplication.getPrinticularOrder().getV2OrderItems(),
                mPhotos,
                adjustedPosition,
                color,
                (photo, photoIndex) -> {
                    ((AddPhotosActivity) getActivity()).getAddToCartPublishProcessor().onNext(photo);
                    int headerOffset = (mThumbnailRvAdapter.isShowPhotosPermissionButton() || mThumbnailRvAdapter.isSelectGooglePhotosPermissionButton()) ? 1 : 0;
                    // Returns null when that row is off screen or not laid out; the instanceof
                    // check then skips the tick change and the adapter shows the state on rebind.
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(photoIndex + headerOffset);
                    if (viewHolder instanceof ThumbnailViewHolder) {
                        ImageView tick = ((ThumbnailViewHolder) viewHolder).tick;
                        if (tick.getVisibility() == View.VISIBLE) {
                            tick.setVisibility(View.INVISIBLE);
                        } else {
                            tick.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .show();
        logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO, "preview_dialog_enabled", backgroundColor, null);
    }

    private void handleGetPhotoError(Throwable e, Album album) {
        // A logged-out source shows the login prompt instead of an error, since the failure is
        // expected without credentials.
        if (mSource.isLoggedIn(getContext())) {
            boolean displayNoItemViewOnly = false;
            // For the local source, a null album or a PhotoAlbum with no stored photos is treated
            // as empty rather than failed.
            if (mSource instanceof LocalSource) {
                if (album == null) {
                    displayNoItemViewOnly = true;
                } else if (album instanceof PhotoAlbum) {
                    PhotoAlbum tempAlbum = (PhotoAlbum) album;
                    if (tempAlbum.getInternalPhotos() == null || tempAlbum.getInternalPhotos().isEmpty()) {
                        displayNoItemViewOnly = true;
                    }
                }
            }
            if (displayNoItemViewOnly) {
                showNoItemView();
                // Avoid to display network error messages for Google Photos
            } else if (this.mSource.getSourceType() != SourceTypeEnum.GOOGLE) {
                displayRetryLayout(album);
            }
        } else {
            displayLoginPlaceholder();
        }

        // Every failure is logged, including the login and empty cases above.
        String errorLog = "PhotoGridFragment: ";
        errorLog += mSourceType.toString();
        logError("loading_photo_failed", errorLog, null, null, e.getMessage());
    }

    protected void displayRetryLayout(Album album) {
        mClRetry.setVisibility(View.VISIBLE);

        // A network album fragment with no album or no network reloads the whole album list on
        // retry, because re-emitting a null album cannot load anything.
        if (this instanceof PhotoGridNetAlbumFragment && (album == null || !isNetworkAvailable())) {
            mBtnRetry.setOnClickListener(v -> {
                // Still offline on tap: a connection dialog is shown instead of a reload, and only
                // when a tracker is available.
                if (!isNetworkAvailable()) {
                    AnalyticsTracker tracker = getTracker();
                    if (tracker != null) {
                        Context context = requireContext();
                        ErrorUtils.INSTANCE.displayNetworkConnectionDialog(context, tracker);
                    }
                } else {
                    showProgress();
                    loadAlbum(requireContext(), true);
                }
            });
        } else {
            // Other cases re-emit the failed album so the processor loads its photos again.
            mBtnRetry.setOnClickListener(v -> mAlbumPublishProcessor.onNext(album));
        }
    }

    private void hideRetryLayout() { mClRetry.setVisibility(View.GONE); }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, unlike dispose, leaves the composite usable so the next onCreateView can add new
        // subscriptions.
        mCompositeDisposable.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Google Photos picker session is static, so it is reset only when the fragment itself
        // is destroyed, not when its view is.
        GooglePhotosSource.resetPickerSession();
    }

    public void onThumbnailClick(View v, int position) {
        // Ignore clicks on the permission button header row
        if (mThumbnailRvAdapter.isShowPhotosPermissionButton() || mThumbnailRvAdapter.isSelectGooglePhotosPermissionButton()) {
            // With a header, position 0 is the button and is ignored; position 1 becomes photo
            // index 0.
            if (position <= 0) {
                return;
            }
            --position;
        }

        // Out-of-range indices, for example a click arriving after mPhotos was replaced with a
        // shorter list, are only logged.
        if (position >= 0 && position < mPhotos.size()) {
            Photo photo = mPhotos.get(position);
            // A local photo whose file is no longer ready gets an error dialog and is not added.
            if (photo.isLocalPhoto() && !photo.isLocalFileReady()) {
                new MaterialDialog.Builder(v.getContext()).content(R.string.error_invalid_image).positiveText(R.string.btn_ok).build().show();
                AnalyticsTracker tracker = getTracker();
                if (tracker != null) {
                    tracker.logError("invalid_photo_selected",
                            "The image might be deleted on the user device", null, null, null);
                }
            } else {
                AddPhotosActivity activity = (AddPhotosActivity)getActivity();
                if (activity != null) {
                    // Photo books keep their photos in the first line item of the first order
                    // item; when no such item exists, photos is null and no limit is applied.
                    if (categoryFlow == CategoryFlow.PHOTO_BOOKS) {
                        List<V2OrderItem> v2OrderItems = PrinticularApplication.getPrinticularOrder().getV2OrderItems();
                        V2OrderItem v2OrderItem = v2OrderItems.isEmpty() ? null: v2OrderItems.get(0);
                        V2LineItem v2LineItem = (v2OrderItem == null || v2OrderItem.getLineItems().isEmpty()) ? null : v2OrderItem.getLineItems().get(0);
                        List<Photo> photos = v2LineItem == null ? null : v2LineItem.getPhotos();
                        // With a limit of 20 and 20 photos already chosen, tapping a new photo
                        // does nothing, while tapping a chosen one still goes through so it can be
                        // removed.
                        if (photos != null && !photos.contains(photo) && photos.size() >= activity.getMaxPhotoCountForBooks()) {
                            return;
                        }
                        // The activity's processor handles both adding and removing; this grid
                        // only flips the tick to mirror it.
                        activity.getAddToCartPublishProcessor().onNext(photo);
                    } else {
                        activity.getAddToCartPublishProcessor().onNext(photo);
                    }

                    // Toggle the tick in the thumbnail
                    ImageView ivTick = v.findViewById(R.id.iv_tick);
                    // The tick is toggled directly on the clicked view rather than through the
                    // adapter, so it assumes the cart action toggles the photo's selection.
                    if (ivTick != null) {
                        if (ivTick.getVisibility() == View.VISIBLE) {
                            ivTick.setVisibility(View.INVISIBLE);
                        } else {
                            ivTick.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else {
            AnalyticsTracker tracker = getTracker();
            if (tracker != null) {
                tracker.logError("invalid_photo_selected",
                        "Index of the photo is out of bounds", position, null, null);
            }
        }
    }

    public void onThumbnailLongClick(View v, int position) {
        // The preview uses the same header offset as tap handling.
        showPreviewDialogIfNeeded(mRvThumbnails, position);
    }

    void showThumbnails() {
        mRvThumbnails.setVisibility(View.VISIBLE);
    }

    void hideThumbnails() {
        if (mRvThumbnails != null) {
            mRvThumbnails.setVisibility(View.GONE);
        }
    }

    abstract void loadAlbum(Context context, boolean refresh);

    void showProgress() {
        if (mFlProgress != null) {
            mFlProgress.setVisibility(View.VISIBLE);
            hideNoItemText();
            hideRetryLayout();
        }
    }

    void hideProgress() {
        if (mFlProgress != null) {
            mFlProgress.setVisibility(View.GONE);
        }
    }

    void displayLoginPlaceholder() {
        // The local source has no login, so this shows nothing for it.
        if (mSourceType != EnumSourceType.LOCAL) {
            hideProgress();
            // Skipped once the view is gone, since the placeholder views belong to the destroyed
            // binding.
            if (getView() != null) {
                mClLoginPlaceholder.setVisibility(View.VISIBLE);
                sourceTypeIcon.setImageResource(mSourceType.mIcRes);

                // Other sources get formatted texts naming the source; Google Photos uses fixed
                // strings and its own sign-in button.
                if (mSourceType != EnumSourceType.GOOGLE_PHOTOS) {
                    mTvSourceType.setText(getString(R.string.login_message_title, getString(mSourceType.getNameRes())));

                    Context ctx = getContext();
                    if (ctx != null) {
                        mTvLoginMsg.setText(ctx.getString(R.string.login_msg, getString(mSourceType.getNameRes())));
                    }
                } else {
                    mTvSourceType.setText(mSourceType.nameRes);
                    mTvLoginMsg.setText(R.string.login_msg_google_photos);
                    mBtnLogin.setText(R.string.btn_login_google_photos);

                    // Use the Google sign-in button style
                    mBtnLogin.setBackgroundTintList(null);
                    // The tint is cleared first so the sign-in drawable shows with its own
                    // colours.
                    mBtnLogin.setBackgroundResource(R.drawable.btn_google_signin_dark_normal);
                }
            }
        }
    }

    void hideLoginPlaceholder() {
        // Also guards against a view that was never created.
        if (mSourceType != EnumSourceType.LOCAL && mClLoginPlaceholder != null) {
            mClLoginPlaceholder.setVisibility(View.GONE);
        }
    }

    void displaySelectGooglePhotosPlaceholder() {
        hideProgress();
        // Reuses the login placeholder layout with picker wording, for a logged-in Google Photos
        // source that has no photos yet.
        if (getView() != null) {
            mClLoginPlaceholder.setVisibility(View.VISIBLE);
            sourceTypeIcon.setImageResource(mSourceType.mIcRes);
            mTvSourceType.setText(mSourceType.nameRes);
            mTvLoginMsg.setText(R.string.select_msg_google_photos);
            mBtnLogin.setText(R.string.btn_select_google_photos);
        }
    }

    Observable<List<Album>> getAlbumObservable(Context ctx, boolean forceRefresh) {
        // Albums are loaded from the source when none are cached, the cache is empty, or refresh
        // is forced; otherwise the cached list is returned as is.
        if (mAlbumList == null || mAlbumList.isEmpty() || forceRefresh) {
            return mSource.loadAlbums(ctx);

        }
        return Observable.just(mAlbumList);
    }

    private Observable<List<Photo>> getPhotoObservable(Album album) {
        // Every album reaching the processor must be a PhotoAlbum or this cast throws.
        PhotoAlbum tempAlbum = (PhotoAlbum) album;

        // If album is cached and is valid, use its saved photos.
        // We don't use cached items if it's Google Photos as it should show new photo(s)
        List<Photo> photos = tempAlbum.getInternalPhotos();
        // Stored photos are reused only if present and the album is valid; Google Photos always
        // reloads.
        if (photos == null || !album.isValid() || mSourceType == EnumSourceType.GOOGLE_PHOTOS) {
            return mSource.loadPhotos(getContext(), tempAlbum);
        }
        return Observable.just(photos);
    }

    protected int getThumbnailColumnCount() {
        // Reads the arguments again instead of mSourceType, so it works however early it is called
        // after construction.
        EnumSourceType enumSourceType = (EnumSourceType) getArguments().get(KEY_SOURCE_TYPE);
        // Design sources use 3 columns and every other source 4; the same count feeds the layout
        // manager, the header span and the spacing decoration.
        if (enumSourceType.equals(EnumSourceType.WALL_ART) || enumSourceType.equals(EnumSourceType.COOKIE_DESIGNS)) {
            return DESIGNER_PRINT_COLUMN_COUNT;
        } else {
            return DEFAULT_THUMBNAIL_COLUMN_COUNT;
        }
    }

    protected void setPagingOnScrollListener() {

        RecyclerView.LayoutManager layoutManager = mRvThumbnails.getLayoutManager();

        // Only a paged source in the regular grid gets pagination, so preloader is non-null
        // whenever the code below runs.
        if (!(mSource.isPagedSource() && layoutManager instanceof GridLayoutManager)) {
            return;
        }

        // Clear all scroll listeners attached to recyclerview
        mRvThumbnails.clearOnScrollListeners();
        // Re-attach the preloader
        mRvThumbnails.addOnScrollListener(preloader);

        // Clearing first keeps repeated calls from onViewCreated, onStart and refresh from
        // stacking pagination listeners; each call creates a new listener with fresh state.
        scrollListener = new GridPaginationScrollListener((GridLayoutManager) mRvThumbnails.getLayoutManager(), new PaginationListener() {
            // Starts true so the first scroll cannot request a page before the initial album load
            // has finished.
            boolean isLoading = true;
            boolean hasLoadedLastPage = false;

            public boolean isLoading() {
                return isLoading;
            }

            public void setLoading(boolean loading) {
                isLoading = loading;
            }

            public boolean getHasLoadedLastPage() {
                return hasLoadedLastPage;
            }

            public void setHasLoadedLastPage(boolean hasLoadedLastPage) {
                this.hasLoadedLastPage = hasLoadedLastPage;
            }

            public void onePageRequired() {
                // Pages continue from mAlbum, so an album must have been selected; a null result
                // means no more pages and marks the last page as loaded.
                Observable<List<Photo>> pagedPhotos =
                        ((PagedPhotoSource) mSource).page(getContext(), mAlbum);
                if (pagedPhotos != null) {
                    setLoading(true);
                    // Page loads run on IO and deliver on the main thread; loading is cleared both
                    // on error and on completion so scrolling can request again.
                    Disposable disposable = pagedPhotos.subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            (newPhotos) -> {
                                                if (modelProvider != null) {
                                                    // Refresh the preload models used to create Glide requests
                                                    modelProvider.setImageUrls(mPhotos);
                                                }
                                                // A copy of each page is handed to the adapter to
                                                // update its list.
                                                mThumbnailRvAdapter.postUpdateToList(new ArrayList<>(newPhotos));
                                            },
                                            (error) -> setLoading(false),
                                            () -> setLoading(false));

                    // Added to the composite so page loads stop with the view.
                    mCompositeDisposable.add(disposable);
                } else {
                    setHasLoadedLastPage(true);
                }
            }
        });
        // The listener is added after the preloader, so both get scroll events.
        mRvThumbnails.addOnScrollListener(scrollListener);
    }

    private void setItemDecoration() {

        int spacing;
        RecyclerView.ItemDecoration itemDecoration;
        // Spacing is given in dp and turned into pixels: 4 dp for staggered tiles, 2 dp for
        // regular grid cells, with the regular spacing spread over the column count.
        if (useStaggeredGridLayout) {
            spacing = ScreenUtils.INSTANCE.getPxFormDp(requireContext(), STAGGERED_GRID_SPACING);
            itemDecoration = new StaggeredGridItemDecoration(spacing);
        } else {
            spacing = ScreenUtils.INSTANCE.getPxFormDp(requireContext(), GRID_SPACING);
            itemDecoration = new GridSpacingItemDecoration(getThumbnailColumnCount(), spacing, false);
        }
        mRvThumbnails.addItemDecoration(itemDecoration);
    }
}
