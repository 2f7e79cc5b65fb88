/*
 * Shows the albums of a network photo source and handles signing in to it, including the Google
 * Photos picker flow. Each start and resume checks network and login state, then shows a login
 * placeholder, a retry layout or loads albums through the inherited source. For Google Photos, a
 * login click creates a picker session and opens its link in a Custom Tab. When the tab returns,
 * the session is polled, and a ready session reloads the album while bypassing the cache. The
 * picker session id is shared state: LoginObserver sets it, the tab callback reads it, and
 * PollObserver clears it on completion.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;

import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;
import com.zenvatia.photokit.models.ThumbnailListItemType;
import com.zenvatia.photokit.models.googlephotos.GooglePhotosLoginObserver;
import com.zenvatia.photokit.source.ApiPhotoSource;
import com.zenvatia.photokit.source.GooglePhotosSource;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface;
import com.zenvatia.printicularandroid.util.ErrorUtils;
import com.zenvatia.printicularandroid.util.VibrationService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.HttpException;

import timber.log.Timber;

public class PhotoGridNetAlbumFragment extends PhotoGridFragment {

    private GooglePhotosLoginObserver loginObserver;
    private String photoPickerSessionId;

    /**
     * Registered as a field initializer so it exists before the fragment is created. The result
     * code is ignored: any return from the tab resets the UI and, for Google Photos, polls the
     * session stored by LoginObserver.
     */
    private final ActivityResultLauncher<Intent> webViewLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                hideLoginPlaceholder();
                showProgress();
                if (mSourceType == EnumSourceType.GOOGLE_PHOTOS) {
                    ((GooglePhotosSource) mSource).getPickerStatus(getActivity(), photoPickerSessionId, loginObserver)
                            .subscribe(new PollObserver());
                }
            });


    /**
     * Stores the source type in the fragment arguments, which the system keeps when it recreates
     * the fragment.
     */
    public static PhotoGridNetAlbumFragment newInstance(EnumSourceType sourceType) {
        Bundle args = new Bundle();
        args.putSerializable("PhotoGridFragment.KEY_SOURCE_TYPE", sourceType);
        PhotoGridNetAlbumFragment fragment = new PhotoGridNetAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here with the activity's result registry and tied to the lifecycle, so it exists
        // before onStart wires the login button to use it.
        loginObserver = new GooglePhotosLoginObserver(requireActivity().getActivityResultRegistry());
        getLifecycle().addObserver(loginObserver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start so the view reflects a login or logout that happened while the
        // fragment was stopped.
        checkLoginAndDisplayPlaceholderIfNeeded();
        mBtnLogin.setOnClickListener(this::startLogin);
    }

    private void startLogin(View v) {
        // Vibrates before the network check, so the user gets feedback even when offline.
        VibrationService.INSTANCE.vibrateIfRequired(requireContext(), "2");
        if (isNetworkAvailable(v.getContext())) {
            logEvent(AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.SOCIAL, "social_login_start", mSource.getSourceType().toString().toLowerCase(), null);

            // Google Photos goes through a picker session handled by LoginObserver. Other sources
            // use the source's own login.
            if (mSourceType == EnumSourceType.GOOGLE_PHOTOS) {
                ((GooglePhotosSource) mSource).createSession(requireActivity(), loginObserver).subscribe(new LoginObserver());
            } else {
                mSource.login(getActivity());
            }
        } else {
            ErrorUtils.INSTANCE.displaySnackBar(v, R.string.ncd_title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkLoginAndDisplayPlaceholderIfNeeded();
    }

    private void checkLoginAndDisplayPlaceholderIfNeeded() {
        // The local source needs no login or network, so nothing is shown or loaded here.
        if (mSourceType == EnumSourceType.LOCAL) return;
        if (!isNetworkAvailable() || !mSource.isLoggedIn(getContext())) {
            // API sources show a retry layout rather than a login button. It gets the first loaded
            // album when there is one, or null when nothing has loaded yet.
            if (mSource instanceof ApiPhotoSource) {
                if (mAlbumList == null || mAlbumList.isEmpty()) {
                    displayRetryLayout(null);
                } else {
                    displayRetryLayout(mAlbumList.get(0));
                }
                hideProgress();
            } else {
                displayLoginPlaceholder();
            }
        } else {
            hideLoginPlaceholder();
            // Only loads when nothing is cached. An already filled fragment just rechecks whether
            // the Google picker prompt should show.
            if (mAlbumList == null || mAlbumList.isEmpty()) {
                showProgress();
                loadAlbum(getContext(), false);
            } else {
                checkGoogleSelectPhotosPlaceholderIfNeeded();
            }
        }
    }

    public void checkGoogleSelectPhotosPlaceholderIfNeeded() {
        // The prompt shows only when the source is Google Photos, no picker session is pending and
        // the grid has no items at all.
        if (mSourceType == EnumSourceType.GOOGLE_PHOTOS
                && photoPickerSessionId == null && mThumbnailRvAdapter.getItemCount() == 0) {
            displaySelectGooglePhotosPlaceholder();
        }
    }

    @Override
    public void onThumbnailClick(View itemView, int position) {
        // Out-of-range positions are ignored, which can happen when a click lands during a list
        // update.
        if (position < 0 || position >= mThumbnailRvAdapter.getItemCount()) return;

        // The select-permission tile is the header that ThumbnailRvAdapter adds. Tapping it starts
        // a new picker session to choose more photos, rather than opening a photo.
        if (mThumbnailRvAdapter.getItemType(position) == ThumbnailListItemType.SELECT_PERMISSION) {
            logEvent(AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.NAVIGATION, "tap_select_more_google_photos_button", null, null);
            startLogin(itemView);
        } else {
            super.onThumbnailClick(itemView, position);
        }
    }

    @Override
    public void loadAlbum(Context context, boolean shouldBypassCache) {
        // Without bypass, a fetch happens only when no album list exists yet. PollObserver passes
        // true to force a reload after the picker finishes.
        if (mAlbumList == null || shouldBypassCache) {
            getAlbumObservable(context, shouldBypassCache)
                    .retry(RETRY_COUNT)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(Throwable::printStackTrace)
                    .subscribe(new AlbumObserver());

        }
    }

    /**
     * Turns album results into grid updates, and turns failures into a login placeholder, a logout
     * or a snackbar.
     */
    private class AlbumObserver implements Observer<List<Album>> {

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onNext(List<Album> albums) {
            // Google Photos picker results are appended to the existing album instead of replacing it
            if (mSourceType == EnumSourceType.GOOGLE_PHOTOS && mAlbumList != null && !mAlbumList.isEmpty()) {
                PhotoAlbum existingAlbum = (PhotoAlbum) mAlbumList.get(0);
                PhotoAlbum newAlbum = (PhotoAlbum) albums.get(0);
                if (newAlbum.getInternalPhotos() != null) {
                    for (Photo photo : newAlbum.getInternalPhotos()) {
                        existingAlbum.addPhoto(photo);
                    }
                }
            } else {
                mAlbumList = albums;
            }
            // The list is null here only when a replacement delivered null. In that case the
            // empty-state view is shown.
            if (mAlbumList != null) {
                hideLoginPlaceholder();
                hideNoItemText();
                // Only the first album is published to the grid.
                mAlbumPublishProcessor.onNext(mAlbumList.get(0));
                initRvAlbums();
                showThumbnails();
            } else {
                hideLoginPlaceholder();
                hideProgress();
                showNoItemView();
                logEvent(AnalyticsInterface.Category.DEBUG,
                        AnalyticsInterface.SubCategory.INFO,
                        "no_albums_found",
                        "PhotoGridNetAlbumFragment: " + mSourceType.toString(),
                        null);
            }
        }

        @Override
        public void onError(Throwable e) {
            Timber.e(e);
            final Activity activity = getActivity();
            if (activity != null) {
                // Skipped entirely if the fragment has detached, since there is no activity to
                // update.
                activity.runOnUiThread(() -> {
                    hideProgress();
                    displayLoginPlaceholder();

                    // A 401 from Google Photos means the session is no longer valid, so the source
                    // logs out instead of showing the raw error message.
                    if (mSourceType == EnumSourceType.GOOGLE_PHOTOS
                            && e instanceof HttpException
                            && ((HttpException) e).code() == 401) {
                        mSource.logOut(activity);
                    } else {
                        ErrorUtils.INSTANCE.displaySnackBar(getContext(), mBtnLogin,
                            e.getMessage());
                    }

                    logError("loading_album_failed", "PhotoGridNetAlbumFragment: " + mSourceType.toString(),
                            null,
                            null,
                            e.getMessage());
                });
            }
        }

        @Override
        public void onComplete() {
            // Google Photos leaves the refresh indicator as it is.
            if (swipeRefreshLayout.isRefreshing() && mSourceType != EnumSourceType.GOOGLE_PHOTOS) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Receives the picker link and session id from createSession, and shows progress until the tab
     * opens.
     */
    private final class LoginObserver implements Observer<String[]> {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
            hideLoginPlaceholder();
            showProgress();
        }

        @Override
        public void onNext(String[] strings) {
            // The array carries the link at index 0 and the session id at index 1.
            String url = strings[0];
            String sessionId = strings[1];

            showWebView(url);
            // The id is read by the webViewLauncher callback once the tab returns.
            photoPickerSessionId = sessionId;
        }

        @Override
        public void onError(Throwable e) {
            logEvent(AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.SOCIAL,
                    "social_login_fail",
                    mSource.getSourceType().toString().toLowerCase(),
                    null);
            Timber.e(e);
            String errorMessage = e.getMessage();
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    hideProgress();
                    displayLoginPlaceholder();
                    ErrorUtils.INSTANCE.displaySnackBar(getContext(), mBtnLogin,
                        errorMessage);
                });
            }

            // Logged even when the fragment has detached and the UI could not be updated.
            logError("photokit_login_failed", "PhotoGridNetAlbumFragment: " + mSourceType.toString(),
                    null,
                    null,
                    errorMessage);
        }

        @Override
        public void onComplete() {
            logEvent(AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.SOCIAL,
                    "social_login_succeed",
                    mSource.getSourceType().toString().toLowerCase(),
                    null);
            Context context = getContext();
            // The album loads only if the fragment is still attached.
            if (context != null) {
                loadAlbum(context, false);
            }
        }
    }

    private void showWebView(String link) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        Intent intent = customTabsIntent.intent;
        intent.setData(Uri.parse(link));
        // Launched through the result launcher rather than opened directly, so returning from the
        // tab triggers the polling callback.
        webViewLauncher.launch(intent);
    }

    /**
     * Handles the readiness flag from getPickerStatus.
     */
    private final class PollObserver implements Observer<Boolean> {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onNext(Boolean isReady) {
            // Ready means the picker has photos to fetch, so the cache is bypassed. Not ready with
            // an empty grid brings the select prompt back.
            if (isReady) {
                Context context = getContext();
                if (context != null) {
                    loadAlbum(context, true);
                }
            } else if (mThumbnailRvAdapter.getItemCount() == 0) {
                displaySelectGooglePhotosPlaceholder();
            }
        }

        @Override
        public void onError(Throwable e) {
            Timber.e(e);

            String errorMessage = e.getMessage();
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    hideProgress();
                    displaySelectGooglePhotosPlaceholder();

                    ErrorUtils.INSTANCE.displaySnackBar(getContext(), mBtnLogin, errorMessage);
                });
            }

            logError("polling_google_picker_failed",
                    "PhotoGridNetAlbumFragment: " + mSourceType.toString(),
                    null,
                    null,
                    errorMessage);
        }

        @Override
        public void onComplete() {
            // Clearing the session lets checkGoogleSelectPhotosPlaceholderIfNeeded show the prompt
            // again, and a later login creates a fresh session.
            photoPickerSessionId = null;
        }
    }
}
