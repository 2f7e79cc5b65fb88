/*
 * Shows the device's local photo albums in the grid and manages the storage and notification
 * permissions needed to read them. Each start runs checkPermissions, which asks
 * checkStoragePermissions for the current access level and requests any missing permissions
 * through one multi-permission launcher; the launcher callback checks again and logs the outcome.
 * checkStoragePermissions has side effects: on full or partial access it hides the permission
 * placeholder and forces a fresh loadAlbum, and on a rationale state it shows the placeholder.
 * loadAlbum queries albums off the main thread and, on completion, republishes the previously
 * selected album (matched by name) or the first one to mAlbumPublishProcessor.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.PhotoAlbum;
import com.zenvatia.photokit.models.ThumbnailListItemType;
import com.zenvatia.photokit.source.LocalSource;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface;
import com.zenvatia.printicularandroid.service.FirebasePushService;
import com.zenvatia.printicularandroid.util.ErrorUtils;
import com.zenvatia.printicularandroid.util.GeneralUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PhotoGridLocalAlbumFragment extends PhotoGridFragment {

    /**
     * Photo counts are bucketed in steps of 5000; LOADING_TIME_INTERVAL (1000) is both the
     * loading-time bucket width and the divisor that turns photo counts into thousands.
     */
    private static final int PHOTO_COUNT_INTERVAL = 5000;
    private static final int LOADING_TIME_INTERVAL = 1000;

    private static final String TAG = "PhotoGridLocalAlbumFragment";

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created. The result map is only logged; the decision is made
     * from a fresh checkStoragePermissions call, so a grant here triggers a forced album reload
     * through onGrantedStoragePermission.
     */
    private final ActivityResultLauncher<String[]> requestMultiplePermissionLauncher =
            registerForActivityResult(new ActivityResultContracts
                            .RequestMultiplePermissions(),
                    result -> {
                        for (String key : result.keySet()) {
                            Boolean value = result.get(key);
                            Log.i(TAG, "registerForActivityResult: " + "permission = " + key + " isGranted = " + value);
                        }
                        // Reading the live permission state also covers a partial grant on Android
                        // 14+, where READ_MEDIA_IMAGES is refused but
                        // READ_MEDIA_VISUAL_USER_SELECTED is granted.
                        StorageAccess storageAccess = checkStoragePermissions();
                        Log.i(TAG, "registerForActivityResult: " + "storageAccess = " + storageAccess);
                        switch (storageAccess) {
                            case Full:
                                // Log photo access authorized
                                logPhotoAccess(AnalyticsInterface.PermissionStatus.AUTHORIZED);
                                break;
                            case Partial:
                                // Log photo access limited
                                logPhotoAccess(AnalyticsInterface.PermissionStatus.LIMITED);
                                break;
                            // The placeholder for this state was already shown inside
                            // checkStoragePermissions, so only the analytics event is needed here.
                            case ShowRationale:
                                // User not accepted photo access permission
                                logPhotoAccess(AnalyticsInterface.PermissionStatus.DENIED);
                                break;
                            // Denied is the one state checkStoragePermissions leaves without UI,
                            // so the placeholder and its settings snackbar are shown here.
                            case Denied:
                                // User not accepted photo access permission
                                logPhotoAccess(AnalyticsInterface.PermissionStatus.DENIED);
                                onStoragePermissionDenied();
                                displayLocalPermissionPlaceholder(v -> displayPermissionSnackBar());
                                break;
                        }
                        // Below Android 13 this always reports Authorized, so only a refusal on
                        // Android 13+ logs DENIED.
                        NotificationAccess notificationAccess = checkNotificationPermissions();
                        Log.i(TAG, "registerForActivityResult: " + "notificationAccess = " + notificationAccess);
                        if (notificationAccess == NotificationAccess.Authorized) {
                            logNotificationStatus(AnalyticsInterface.PermissionStatus.AUTHORIZED);
                        } else {
                            logNotificationStatus(AnalyticsInterface.PermissionStatus.DENIED);
                        }
                    });

    /**
     * The source type goes into the arguments bundle so it is kept when the system recreates the
     * fragment.
     */
    static PhotoGridLocalAlbumFragment newInstance(EnumSourceType enumSourceType) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("PhotoGridFragment.KEY_SOURCE_TYPE", enumSourceType);
        PhotoGridLocalAlbumFragment resultFragment = new PhotoGridLocalAlbumFragment();
        resultFragment.setArguments(arguments);

        return resultFragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning from the app's settings screen re-evaluates access and
        // reloads albums when access was granted there.
        checkPermissions();
    }

    /**
     * With partial access the adapter shows a button for granting access to more photos;
     * refresh=true forces a reload even when albums are already cached.
     */
    private void onGrantedStoragePermission(boolean isFullAccess) {
        mThumbnailRvAdapter.setShowPhotosPermissionButton(!isFullAccess);
        hideLocalPermissionPlaceholder();
        loadAlbum(getContext(), true);
    }

    @Override
    void loadAlbum(Context context, boolean refresh) {
        // Without refresh, an existing album list is reused and no query runs.
        if (mAlbumList != null && !refresh) {
            return;
        }

        Observable<List<Album>> albums = getAlbumObservable(getContext(), refresh);
        // retry(RETRY_COUNT) resubscribes up to three more times before onError runs, so a failure
        // costs up to four full queries on the io scheduler.
        albums
                .retry(RETRY_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Album>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<Album> albumList) {
                        mAlbumList = albumList;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }

                        activity.runOnUiThread(() -> {
                            hideProgress();
                            // Permissions are re-checked only when storage access is gone, since a
                            // re-check with access granted would start another forced load.
                            if (!hasStorageAccess(activity)) {
                                checkPermissions();
                            }
                            logError("loading_album_failed", "PhotoGridNetAlbumFragment: " + mSourceType.toString(), null, null, e.getMessage());
                        });
                    }

                    @Override
                    public void onComplete() {
                        // mAlbumList is set by onNext before onComplete runs, so these reads
                        // depend on the observable emitting one list first.
                        Log.i(TAG, "loadAlbum: onComplete: mAlbumList.size = " + mAlbumList.size());
                        Log.i(TAG, "loadAlbum: onComplete: mAlbum = " + mAlbum);
                        initRvAlbums();
                        if (mAlbumList.size() > 0) {
                            hideNoItemText();

                            // Analytics always describe the first album in the list, even when a
                            // previously selected album is reselected below.
                            Album firstAlbum = mAlbumList.get(0);
                            logPhotoLoadingInfo(firstAlbum);
                            if (mAlbum != null) {
                                // Matching is by name, so after a reload the user stays on the
                                // same album; with no match, for example a renamed album, the
                                // first album is used.
                                for (Album album : mAlbumList) {
                                    if (album.getName().equals(mAlbum.getName())) {
                                        firstAlbum = album;
                                        break;
                                    }
                                }
                            }

                            mAlbumPublishProcessor.onNext(firstAlbum);
                        } else {
                            // An empty list with full access (no permission button) means the
                            // device has no photos, so the empty view is shown and the current
                            // album is cleared and republished so observers see no photos.
                            if (!mThumbnailRvAdapter.isShowPhotosPermissionButton()) {
                                hideThumbnails();
                                showNoItemView();

                                if (mAlbum != null) {
                                    ((LocalSource) mSource).clearAlbum((PhotoAlbum) mAlbum);

                                    mAlbumPublishProcessor.onNext(mAlbum);
                                }
                            } else {
                                // With partial access an empty list means no photos were selected,
                                // so the grid is emptied and the activity is asked to drop
                                // selected photos that are no longer readable.
                                hideProgress();

                                if (mAlbum != null) {
                                    ((LocalSource) mSource).clearAlbum((PhotoAlbum) mAlbum);
                                }

                                mThumbnailRvAdapter.postUpdateToList(new ArrayList<>());

                                AddPhotosActivity activity = (AddPhotosActivity) getActivity();
                                if (activity != null) {
                                    activity.checkAndRemoveMissingPhotos();
                                }
                            }
                        }

                        // Ends the pull-to-refresh spinner on every completion, whether or not
                        // albums were found.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Sends two events: the photo-count bucket and the loading-time bucket, the latter also with
     * the raw time as its value.
     */
    private void logPhotoLoadingInfo(Album album) {
        if (album == null) {
            return;
        }

        int photosCount = album.getPhotosCount();
        long loadingTime = album.getLoadingTime();
        logPhotoCountGroup(getPhotoCountGroup(photosCount));
        logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO, "time_taken_to_load_photos", getLoadingTimeGroup(loadingTime), (int) loadingTime);
    }

    private String getPhotoCountGroup(int count) {
        // Example: 12345 photos gives i = 10000, so the label is 10000/1000 + "-" + 15000/1000 +
        // "k" = "10-15k"; 0 to 4999 photos gives "0-5k".
        int i = (count / PHOTO_COUNT_INTERVAL) * PHOTO_COUNT_INTERVAL;
        return (i / LOADING_TIME_INTERVAL) + "-" +
                (i + PHOTO_COUNT_INTERVAL) / LOADING_TIME_INTERVAL + "k";
    }

    private String getLoadingTimeGroup(long time) {
        // Example: a time of 2500 gives i = 2000, so the label is "2-3s"; anything below 1000
        // gives "0-1s".
        long i = (time / LOADING_TIME_INTERVAL) * LOADING_TIME_INTERVAL;
        return (i / LOADING_TIME_INTERVAL) + "-" +
                (i + LOADING_TIME_INTERVAL) / LOADING_TIME_INTERVAL + "s";
    }

    private void onStoragePermissionDenied() {
        hideProgress();
        displayLoginPlaceholder();
    }

    private void displayPermissionSnackBar() {
        ErrorUtils.INSTANCE.displaySnackBarWithSettingsAction(getView(), R.string.local_photo_access_msg,
                v -> GeneralUtils.INSTANCE.goToAppPermissionSettings(getContext()));
    }

    private void displayLocalPermissionPlaceholder(View.OnClickListener onClickListener) {
        mClLocalPermissionPlaceholder.setVisibility(View.VISIBLE);
        mBtnEnable.setOnClickListener(onClickListener);
    }

    private boolean hasStorageAccess(Context context) {
        // Operator precedence groups this as images || (SDK >= 33 && user-selected) || external
        // storage, so any one of the three grants counts as access.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void hideLocalPermissionPlaceholder() {
        // The placeholder view may not be bound yet when permissions are checked, hence the null
        // check.
        if (mClLocalPermissionPlaceholder != null) {
            mClLocalPermissionPlaceholder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onThumbnailClick(View view, int position) {
        // Guards against stale positions from clicks that arrive while the list is changing.
        if (position < 0 || position >= mThumbnailRvAdapter.getItemCount()) {
            return;
        }

        // The storage-permission item is the extra cell shown under partial access; tapping it
        // asks for storage permissions again instead of opening a photo.
        if (mThumbnailRvAdapter.getItemType(position) == ThumbnailListItemType.STORAGE_PERMISSION) {
            logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.NAVIGATION, "tap_allow_access_to_more_photos_button", null, null);
            allowAccessToMorePhotos();
        } else {
            super.onThumbnailClick(view, position);
        }
    }

    /**
     * Android 14+ asks for both full and user-selected media access so the system can offer a
     * partial choice; Android 13 uses READ_MEDIA_IMAGES and older versions READ_EXTERNAL_STORAGE.
     */
    private List<String> getStoragePermissionNames() {
        List<String> permissions = new ArrayList<>();
        boolean isAndroid14OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
        boolean isAndroid13OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        if (isAndroid14OrLater) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        } else if (isAndroid13OrLater) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return permissions;
    }

    private String getNotificationPermissionName() {
        // Stays null below Android 13, where notifications need no runtime permission;
        // checkPermissions skips a null name.
        String permission = null;
        boolean isAndroid13OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        if (isAndroid13OrLater) {
            permission = Manifest.permission.POST_NOTIFICATIONS;
        }
        return permission;
    }

    private void logPhotoAccess(AnalyticsInterface.PermissionStatus status) {
        // Every status is logged under the same event name, with the lowercased enum name as
        // label, for example LIMITED becomes "limited".
        logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO, "photo_access_authorized", status.name().toLowerCase(), null);
    }

    private void checkPermissions() {
        Log.i(TAG, "checkPermissions:");
        // checkStoragePermissions passes getActivity() to the permission checks, so nothing runs
        // while the fragment is detached.
        if (getActivity() == null) {
            return;
        }

        List<String> missingPermissions = new ArrayList<>();

        StorageAccess storageAccess = checkStoragePermissions();

        Log.i(TAG, "checkPermissions: storageAccess = " + storageAccess);

        // Storage permissions are requested only in the Denied state; in ShowRationale the user is
        // sent to settings through the placeholder instead.
        if (storageAccess == StorageAccess.Denied) {
            missingPermissions.addAll(getStoragePermissionNames());
        }

        // Check if the app has already acquired notification permission
        NotificationAccess notificationAccess = checkNotificationPermissions();

        Log.i(TAG, "checkPermissions: notificationAccess = " + notificationAccess);

        // A notification rationale state is not requested again, so the dialog appears only while
        // the state is plainly Denied.
        if (notificationAccess == NotificationAccess.Denied) {
            String notificationPermission = getNotificationPermissionName();
            if (notificationPermission != null) {
                missingPermissions.add(notificationPermission);
            }
        }

        // Both kinds of permission go into one launch, so the user sees a single system request
        // and the callback handles both results together.
        if (!missingPermissions.isEmpty()) {
            Log.i(TAG, "checkPermissions: missingPermissions = " + missingPermissions);
            requestMultiplePermissionLauncher.launch(missingPermissions.toArray(new String[0]));
        }
    }

    private StorageAccess checkStoragePermissions() {
        boolean isAndroid13OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;

        // Order matters: full media access is checked before partial access, so a user holding
        // both is treated as Full and the "more photos" button stays hidden.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES)
                == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "checkStoragePermissions: Full Access on Android 13+");
            onGrantedStoragePermission(true);
            return StorageAccess.Full;
        } else if (isAndroid13OrLater &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "checkStoragePermissions: Partial Access on Android 13+");
            onGrantedStoragePermission(false);
            return StorageAccess.Partial;
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "checkStoragePermissions: Full Access up to Android 12");
            onGrantedStoragePermission(true);
            return StorageAccess.Full;
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_MEDIA_IMAGES)
                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Reached on Android 13+ when READ_MEDIA_IMAGES was refused before, or on any version
            // when READ_EXTERNAL_STORAGE was refused before; no request is made, only the
            // placeholder with its settings snackbar.
            Log.i(TAG, "checkStoragePermissions: Show Rationale");
            onStoragePermissionDenied();
            displayLocalPermissionPlaceholder(v -> displayPermissionSnackBar());
            return StorageAccess.ShowRationale;
        } else {
            // Returned without UI changes; the caller decides whether to request permissions or
            // show the placeholder.
            Log.i(TAG, "checkStoragePermissions: Access Denied");
            return StorageAccess.Denied;
        }
    }

    private NotificationAccess checkNotificationPermissions() {
        // Android 13+ needs the POST_NOTIFICATIONS runtime permission; ShowRationale is returned
        // when the user refused it before.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "checkNotificationPermissions: Authorized");
                return NotificationAccess.Authorized;
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.POST_NOTIFICATIONS)) {
                Log.i(TAG, "checkNotificationPermissions: Show Rationale");
                // Additional rationale should be displayed
                return NotificationAccess.ShowRationale;
            } else {
                return NotificationAccess.Denied;
            }
        } else {
            // Create channel to show notifications.
            FirebasePushService.createChannel(NotificationManagerCompat.from(requireContext()),
                    getContext());
            // Older versions have no runtime notification permission, so the notification channel
            // is created here on each check and access counts as granted.
            return NotificationAccess.Authorized;
        }
    }

    private void allowAccessToMorePhotos() {
        // On Android 14+ this includes READ_MEDIA_VISUAL_USER_SELECTED, which lets the user add to
        // a partial photo selection.
        List<String> permissions = new ArrayList<>(getStoragePermissionNames());
        Log.i(TAG, "allowAccessToMorePhotos: permissions = " + permissions);
        requestMultiplePermissionLauncher.launch(permissions.toArray(new String[0]));
    }

    /**
     * Full and Partial both start an album load in checkStoragePermissions; ShowRationale shows
     * the placeholder there; Denied leaves the response to the caller.
     */
    private enum StorageAccess {Full, Partial, Denied, ShowRationale}

    /**
     * Below Android 13 the check always gives Authorized; on Android 13+ it reflects the
     * POST_NOTIFICATIONS grant.
     */
    private enum NotificationAccess {Authorized, Denied, ShowRationale}
}
