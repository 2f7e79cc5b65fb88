/*
 * Holds the state of a photo picker screen with several source tabs: the tab list, the selected
 * tab, the chosen photos and an optional paging flow, all as Compose or Flow state the UI
 * observes. initialize builds one PhotoDataSource per source type. login, loadAlbums and
 * loadPhotos then subscribe to RxJava streams whose callbacks move a tab through LOADING,
 * LOGGED_IN, SHOWING_ALBUMS, LOGGED_OUT or FAILED_TO_LOAD. Every tab update goes through
 * assignPhotoDataSource, which replaces the list element by source type and mirrors it into the
 * selection only while that tab is still selected. For Google Photos, createSession publishes a
 * picker URL for a web view, and handleWebViewResult polls the stored session before loading
 * albums or photos.
 */
package com.zenvatia.printicularandroid.ui.photopicker.viewmodel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.galvaren.printicularsdk.PrinticularSDK
import com.zenvatia.photokit.models.Album
import com.zenvatia.photokit.models.Photo
import com.zenvatia.photokit.models.PhotoAlbum
import com.zenvatia.photokit.models.PhotoSource
import com.zenvatia.photokit.models.Source
import com.zenvatia.photokit.models.googlephotos.GooglePhotosLoginObserver
import com.zenvatia.photokit.source.ApiPhotoSource
import com.zenvatia.photokit.source.GooglePhotosSource
import com.zenvatia.photokit.source.v2source.ISource
import com.zenvatia.photokit.source.v2source.V2ApiPhotoSource
import com.zenvatia.photokit.source.v2source.V2PagedPhotoSource
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.extensions.getActivityOrNull
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType
import com.zenvatia.printicularandroid.ui.photopicker.PhotoPickerContract
import com.zenvatia.printicularandroid.ui.photopicker.model.DataSourceState
import com.zenvatia.printicularandroid.ui.photopicker.model.PhotoDataSource
import com.zenvatia.printicularandroid.util.PhotoKitUtils
import io.reactivex.CompletableObserver
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The UI must call setTracker before any error callback runs, because _tracker is lateinit and
 * reading it unset throws.
 */
class PhotoDataSourceViewModel : ViewModel(), PhotoPickerContract.PhotoPickerViewModel {

    /**
     * Collects every Rx subscription made by login, loadAlbums, loadPhotos, createSession and
     * handleWebViewResult so onCleared can cancel them together.
     */
    private val compositeDisposable = CompositeDisposable()

    private lateinit var _tracker: AnalyticsTracker
    /**
     * Maximum number of selected photos; null means no limit, and 1 makes onPhotoSelected replace
     * the selection instead of adding to it.
     */
    private var selectionLimit: Int? = null

    // Data sources
    private val _photoDataSources = mutableStateListOf<PhotoDataSource>()
    /**
     * Exposes the backing list itself, so callers can mutate it as well as observe it; lookups by
     * sourceType here take the first matching element.
     */
    val photoDataSources: SnapshotStateList<PhotoDataSource> get() = _photoDataSources

    private val _selectedDataSource = mutableStateOf<PhotoDataSource?>(null)
    /**
     * Holds a copy of one list element; assignPhotoDataSource keeps it in step with the list
     * whenever that tab is updated.
     */
    val selectedDataSource: MutableState<PhotoDataSource?> get() = _selectedDataSource

    private val _selectedPhotos = mutableStateListOf<Photo>()
    val selectedPhotos: SnapshotStateList<Photo> get() = _selectedPhotos

    /**
     * A non-null value is a picker URL the UI should open in a web view; createSession sets it
     * through showWebView.
     */
    private val _launchWebView = mutableStateOf<String?>(null)
    val launchWebView: State<String?> get() = _launchWebView

    /**
     * Last result code from the web view, published by handleWebViewResult; it stays null until a
     * result arrives.
     */
    private val _webViewResult = MutableStateFlow<Int?>(null)
    val webViewResult: StateFlow<Int?> = _webViewResult.asStateFlow()

    /**
     * Set when createSession receives a session and read by handleWebViewResult; it is cleared
     * once polling completes, so a later result without a new session skips polling.
     */
    private var photoPickerSessionId: String? = null
    /**
     * Paging flow for the selected tab, rebuilt by setSelectedDataSource; it is null for tabs
     * whose source is not a V2ApiPhotoSource, and initialize never sets it.
     */
    var pager: Flow<PagingData<Photo>>? = null

    /**
     * Builds one tab per source type in the order getSourceTypes returns them and appends the tabs
     * without clearing the list first. It then selects the first tab only if no tab is selected
     * yet, and empties the photo selection.
     */
    override fun initialize(context: Context, sdk: PrinticularSDK, enableWallArts: Boolean) {
        val sourceList = mutableListOf<PhotoDataSource>()
        EnumSourceType.getSourceTypes(context).forEach { sourceType ->
            var source: ISource? = PhotoKitUtils.getSource(sourceType)
            var loadedAlbums: List<Album>? = null

            // API-backed sources are replaced by a V2ApiPhotoSource that pages through the SDK;
            // with enableWallArts false, such a type gets no tab at all.
            if (source is ApiPhotoSource) {
                if (!enableWallArts) return@forEach

                source = V2ApiPhotoSource(
                    sdk,
                    sourceType.getIdPrefix(),
                    sourceType.templateType
                )
                // Albums the V2 source already holds seed the tab, and the first of them becomes
                // its selected album; other sources start with no albums.
                loadedAlbums = source.getLoadedAlbums()
            }

            // A null source from PhotoKitUtils produces no tab for that type.
            source?.let {
                // Only a Source that reports it is not logged in starts LOGGED_OUT; every other
                // source, including one that is not a Source, starts LOGGED_IN.
                val dataSourceState =
                    if (source is Source && source.isLoggedIn(context).not())
                        DataSourceState.LOGGED_OUT
                    else if (source is Source)
                        DataSourceState.LOGGED_IN
                    else
                        DataSourceState.LOGGED_IN

                val selectedAlbum = loadedAlbums?.firstOrNull()

                sourceList.add(
                    PhotoDataSource(
                        sourceType = sourceType,
                        source = it,
                        state = dataSourceState,
                        selectedAlbum = selectedAlbum,
                        albumList = loadedAlbums,
                        photos = null
                    )
                )
            }
        }
        // The tabs are added in a single call after the loop, so observers see all of them appear
        // in one change.
        _photoDataSources.addAll(sourceList)

        // Select the first tab by default
        if (_photoDataSources.isNotEmpty() && _selectedDataSource.value == null) {
            _selectedDataSource.value = _photoDataSources.firstOrNull()
        }

        // Any photos chosen before initialize are dropped.
        _selectedPhotos.clear()
    }

    override fun setTracker(tracker: AnalyticsTracker) {
        this._tracker = tracker
    }

    override fun setSelectionLimit(limit: Int?) {
        selectionLimit = limit
    }

    /**
     * True only for a limit of exactly 1; null or any other value allows multiple selection.
     */
    override fun isSingleSelection(): Boolean = selectionLimit == 1

    /**
     * Each call builds a new pager, so paging restarts from the first page for the newly selected
     * tab.
     */
    override fun setSelectedDataSource(photoDataSource: PhotoDataSource) {
        _selectedDataSource.value = photoDataSource
        pager = if (photoDataSource.source is V2ApiPhotoSource) {
            photoDataSource.source.let {
                // The factory creates a fresh V2ApiPhotoSource from the tab's sdk, prefix and
                // groupType on every call, because Paging asks for a new PagingSource after each
                // invalidation. cachedIn keeps loaded pages in viewModelScope when the flow is
                // collected again.
                Pager(
                    config = PagingConfig(
                        pageSize = V2PagedPhotoSource.NUMBER_OF_ITEMS_TO_PAGE,
                    ),
                    pagingSourceFactory = {
                        V2ApiPhotoSource(it.sdk, it.prefix, it.groupType)
                    }
                )
                    .flow
                    .cachedIn(viewModelScope)
            }
        } else {
            null
        }
    }

    /**
     * With isSelected null the call toggles the photo, while true or false forces its state.
     * Example with a limit of 3 and three photos chosen: toggling a fourth does nothing, and
     * toggling a chosen one removes it.
     */
    override fun onPhotoSelected(photo: Photo, isSelected: Boolean?) {
        // In single selection every call, even one with isSelected false, replaces the selection
        // with this photo.
        if (isSingleSelection()) {
            _selectedPhotos.clear()
            addSelectedPhoto(photo)
            return
        }
        // The local copy of the var lets the null check smart-cast for the size comparison.
        val selectionLimit = selectionLimit
        if (isSelected != null) {
            // A photo that is already chosen is not added again, so this path never puts it in the
            // list twice.
            if (isSelected && !_selectedPhotos.contains(photo) && (selectionLimit == null || _selectedPhotos.size < selectionLimit)) {
                addSelectedPhoto(photo)
            } else if (isSelected.not() && _selectedPhotos.contains(photo)) {
                removeSelectedPhoto(photo)
            }
        } else {
            if (_selectedPhotos.contains(photo)) {
                removeSelectedPhoto(photo)
            } else if (selectionLimit == null || _selectedPhotos.size < selectionLimit) {
                addSelectedPhoto(photo)
            }
        }
    }

    private fun addSelectedPhoto(photo: Photo) {
        _selectedPhotos.add(photo)
    }

    private fun removeSelectedPhoto(photo: Photo) {
        _selectedPhotos.remove(photo)
    }

    /**
     * Replaces the selection wholesale, without checking selectionLimit or duplicates.
     */
    override fun setSelectedPhotos(photos: List<Photo>) {
        _selectedPhotos.clear()
        _selectedPhotos.addAll(photos)
    }

    /**
     * Retries the step the selected tab still needs: the photos of its selected album if it has
     * one, otherwise the album list.
     */
    override fun onRetrySelected(context: Context) {
        _selectedDataSource.value?.let {
            if (it.selectedAlbum != null) {
                loadPhotos(context, it.selectedAlbum)
            } else {
                loadAlbums(context)
            }
        }
    }

    /**
     * Does nothing unless a tab is selected, the context resolves to an activity and the source is
     * a GooglePhotosSource.
     */
    override fun createSession(
        context: Context,
        googlePhotosLoginObserver: GooglePhotosLoginObserver
    ) {
        _selectedDataSource.value?.let { photoDataSource ->
            context.getActivityOrNull()?.let { activity ->
                if (photoDataSource.source is GooglePhotosSource) {
                    photoDataSource.source.createSession(
                        activity,
                        googlePhotosLoginObserver
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<Array<String>> {
                            // The tab shows LOADING from subscription onward; a successful session
                            // leaves it LOADING, and handleWebViewResult later moves it on.
                            override fun onSubscribe(d: Disposable) {
                                compositeDisposable.addAll(d)
                                assignPhotoDataSource(
                                    photoDataSource,
                                    state = DataSourceState.LOADING
                                )
                            }

                            override fun onNext(sessionInfo: Array<String>) {
                                // The session array is read by position: index 0 is the picker URL
                                // handed to the web view, and index 1 is the session id kept for
                                // polling.
                                val pickerUri = sessionInfo[0]
                                val sessionId = sessionInfo[1]
                                showWebView(pickerUri)
                                photoPickerSessionId = sessionId
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                // Session failures are not logged for the local and wall-art tabs,
                                // but the tab still drops to LOGGED_OUT.
                                if (photoDataSource.sourceType != EnumSourceType.LOCAL &&
                                    photoDataSource.sourceType != EnumSourceType.WALL_ART
                                ) {
                                    _tracker.logError(
                                        "photokit_login_failed",
                                        "PhotoPicker: " + photoDataSource.sourceType.sourceType,
                                        null, null, e.message
                                    )
                                }
                                assignPhotoDataSource(
                                    photoDataSource,
                                    state = DataSourceState.LOGGED_OUT
                                )
                            }

                            override fun onComplete() {}
                        })
                }
            }
        }
    }

    fun showWebView(url: String?) {
        _launchWebView.value = url
    }

    /**
     * The result code is published first. The picker status is polled only if the selected tab is
     * Google Photos and createSession stored a session id; otherwise only the flow changes.
     */
    fun handleWebViewResult(resultCode: Int, context: Context,
                            googlePhotosLoginObserver: GooglePhotosLoginObserver) {
        _webViewResult.value = resultCode
        _selectedDataSource.value?.let { source ->
            if (source.source is GooglePhotosSource) {
                photoPickerSessionId?.let { sessionId ->
                    source.source.getPickerStatus(
                        context,
                        sessionId,
                        googlePhotosLoginObserver
                    )
                        .subscribe(object : Observer<Any> {

                            override fun onSubscribe(d: Disposable) {
                                compositeDisposable.addAll(d)
                                assignPhotoDataSource(
                                    source,
                                    state = DataSourceState.LOADING
                                )
                            }

                            // The status arrives untyped and is cast to Boolean, so a value of any
                            // other type throws here.
                            override fun onNext(finished: Any) {
                                val finished = finished as Boolean
                                if (finished) {
                                    // If the tab already has albums, photos of the first album are
                                    // loaded and the albums are not fetched again; otherwise
                                    // loadAlbums fetches them first. albumList is read from the
                                    // tab as it was when handleWebViewResult was called.
                                    source.albumList?.takeIf { it.isNotEmpty() }?.first()?.let { album ->
                                        loadPhotos(context, album)
                                        return@onNext
                                    }

                                    loadAlbums(context)
                                } else {
                                    // An unfinished picker returns the tab to LOGGED_IN without
                                    // loading anything.
                                    assignPhotoDataSource(
                                        source,
                                        state = DataSourceState.LOGGED_IN
                                    )
                                }
                            }

                            override fun onError(e: Throwable) {
                                _tracker.logError(
                                    "polling_google_picker_failed",
                                    "PhotoPicker: " + source.sourceType.sourceType,
                                    null, null, e.message
                                )
                                assignPhotoDataSource(
                                    source,
                                    state = DataSourceState.LOGGED_OUT
                                )
                            }

                            // Because the id is cleared once the stream completes, the next web
                            // view result needs a new createSession before it can poll.
                            override fun onComplete() {
                                photoPickerSessionId = null
                            }

                        })
                }
            }
        }
    }

    /**
     * Login runs on the selected tab's PhotoSource, and completion chains straight into
     * loadAlbums. loadAlbums reads the selected tab again, so switching tabs during login loads
     * albums for the new tab.
     */
    override fun login(context: Context) {
        _selectedDataSource.value?.let { photoDataSource ->
            context.getActivityOrNull()?.let { activity ->
                if (photoDataSource.source is PhotoSource) {
                    photoDataSource.source.login(activity)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : CompletableObserver {
                            override fun onSubscribe(d: Disposable) {
                                compositeDisposable.addAll(d)
                                assignPhotoDataSource(
                                    photoDataSource,
                                    state = DataSourceState.LOADING
                                )
                            }

                            override fun onComplete() = loadAlbums(context)
                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                if (photoDataSource.sourceType != EnumSourceType.LOCAL &&
                                    photoDataSource.sourceType != EnumSourceType.WALL_ART) {
                                    _tracker.logError("photokit_login_failed",
                                        "PhotoPicker: " + photoDataSource.sourceType.sourceType, null, null, e.message)
                                }
                                assignPhotoDataSource(
                                    photoDataSource,
                                    state = DataSourceState.LOGGED_OUT
                                )
                            }
                        })
                }
            }
        }
    }

    override fun loadAlbums(context: Context) {
        _selectedDataSource.value?.let { photoDataSource ->
            if (photoDataSource.source is PhotoSource) {
                // When the source returns no stream, nothing subscribes and the tab keeps its
                // current state.
                photoDataSource.source.loadAlbums(context)
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : Observer<List<Album>> {
                        override fun onSubscribe(d: Disposable) {
                            compositeDisposable.addAll(d)
                            assignPhotoDataSource(
                                photoDataSource,
                                state = DataSourceState.LOADING
                            )
                        }

                        override fun onNext(albums: List<Album>) {
                            // Photos are loaded only while this source is still the selected tab
                            // and the source returned at least one album. Otherwise the tab leaves
                            // LOADING with its first album, whose photos load once it is shown.
                            if (_selectedDataSource.value?.sourceType == photoDataSource.sourceType && albums.isNotEmpty()) {
                                // No state is passed here, so the tab stays LOADING until
                                // loadPhotos delivers photos.
                                assignPhotoDataSource(photoDataSource, albumList = albums)
                                loadPhotos(context, albums.first())
                            } else {
                                assignPhotoDataSource(photoDataSource, state = DataSourceState.LOGGED_IN, albumList = albums, selectedAlbum = albums.firstOrNull())
                            }
                        }

                        // A failure is logged and the tab leaves LOADING for FAILED_TO_LOAD, whose
                        // retry loads the albums again.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            _tracker.logError(
                                "loading_album_failed",
                                "Photo Picker: " + photoDataSource.sourceType,
                                null, null, e.message
                            )
                            assignPhotoDataSource(
                                photoDataSource,
                                state = DataSourceState.FAILED_TO_LOAD
                            )
                        }

                        override fun onComplete() {}
                    })
            }
        }
    }

    /**
     * Loads one album's photos for the selected tab; the album must be a PhotoAlbum or the cast
     * throws. No LOADING state is set, and a failure is only logged, so the tab's state is left as
     * it was.
     */
    override fun loadPhotos(
        context: Context,
        album: Album
    ) {
        _selectedDataSource.value?.let { photoDataSource ->
            if (photoDataSource.source is PhotoSource) {
                photoDataSource.source.loadPhotos(context, album as PhotoAlbum)
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : Observer<List<Photo>> {
                        override fun onSubscribe(d: Disposable) {
                            compositeDisposable.addAll(d)
                        }

                        override fun onNext(photos: List<Photo>) {
                            // Results for a tab the user has left are dropped entirely, so that
                            // tab keeps its earlier photos.
                            if (photoDataSource.sourceType == _selectedDataSource.value?.sourceType) {
                                // An open album list stays open; any other state becomes
                                // LOGGED_IN.
                                val state = if (_selectedDataSource.value?.state == DataSourceState.SHOWING_ALBUMS)
                                    DataSourceState.SHOWING_ALBUMS else DataSourceState.LOGGED_IN
                                assignPhotoDataSource(
                                    photoDataSource,
                                    state = state,
                                    selectedAlbum = album,
                                    photos = photos
                                )
                            }
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            _tracker.logError(
                                "loading_photo_failed",
                                "Photo Picker: " + photoDataSource.sourceType,
                                null, null, e.message
                            )
                        }

                        override fun onComplete() {}
                    })
            }
        }
    }

    /**
     * Each permission is paired with its result by index, so result must be at least as long as
     * permissions.
     */
    override fun onActivityResult(
        requestCode: Int,
        result: IntArray,
        permissions: Array<String>,
        context: Context
    ) {
        permissions.forEachIndexed { index, permission ->
            if (result[index] == PackageManager.PERMISSION_GRANTED) {
                // Any of the three image-read permissions selects the local tab, marks it
                // LOGGED_IN and loads its albums.
                when (permission) {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED -> {
                        // Without a local tab, this return leaves onActivityResult entirely, so
                        // later permissions in the array are not examined.
                        val localDataSource = getPhotoDataSource(EnumSourceType.LOCAL) ?: return
                        _selectedDataSource.value = localDataSource
                        assignPhotoDataSource(localDataSource, state = DataSourceState.LOGGED_IN)
                        // loadAlbums acts on the selected tab, which has just been set to the
                        // local source.
                        loadAlbums(context)
                    }
                }
            }
        }
    }

    /**
     * Toggles the album list: SHOWING_ALBUMS goes back to LOGGED_IN, and any other state, LOADING
     * included, becomes SHOWING_ALBUMS.
     */
    override fun onTabReSelected(dataSource: PhotoDataSource) {
        assignPhotoDataSource(
            dataSource,
            state = if (dataSource.state == DataSourceState.SHOWING_ALBUMS)
                DataSourceState.LOGGED_IN
            else
                DataSourceState.SHOWING_ALBUMS
        )
    }

    /**
     * Shows the album's internalPhotos, which it already holds, without a load; the album must be
     * a PhotoAlbum or the cast throws.
     */
    override fun onAlbumSelected(album: Album, photoDataSource: PhotoDataSource) {
        assignPhotoDataSource(
            photoDataSource,
            state = DataSourceState.LOGGED_IN,
            selectedAlbum = album,
            photos = (album as PhotoAlbum).internalPhotos
        )
    }

    /**
     * Returns the first tab of the given type, or null when initialize built none for it.
     */
    private fun getPhotoDataSource(sourceType: EnumSourceType): PhotoDataSource? {
        return _photoDataSources.firstOrNull { it.sourceType == sourceType }
    }

    private fun resetPager() {
    }

    /**
     * The single path for changing a tab: a null argument means keep the current value, and the
     * updated copy replaces the element with the same sourceType. That type must be in the list;
     * otherwise index is -1 and the list access throws.
     */
    private fun assignPhotoDataSource(
        photoDataSource: PhotoDataSource,
        state: DataSourceState? = null,
        selectedAlbum: Album? = null,
        albumList: List<Album>? = null,
        photos: List<Photo>? = null
    ) {

        // Without photos, fall back to the selected album's photos, or the source's current ones
        val effectivePhotos = when {
            // Example: empty photos with an album given yield that album's internalPhotos, or null
            // if it is not a PhotoAlbum; empty photos with no album keep the tab's current photos.
            photos.isNullOrEmpty() -> {
                if (selectedAlbum != null) {
                    (selectedAlbum as? PhotoAlbum)?.internalPhotos
                } else {
                    photoDataSource.photos
                }
            }
            else -> photos
        }

        val index = _photoDataSources.indexOfFirst { photoDataSource.sourceType == it.sourceType }
        // Values that are not passed fall back to the caller's photoDataSource even if the stored
        // element has changed since; only fields this copy does not name are kept from the stored
        // element.
        val newElement = _photoDataSources[index].copy(
            state = state ?: photoDataSource.state,
            selectedAlbum = selectedAlbum ?: photoDataSource.selectedAlbum,
            albumList = albumList ?: photoDataSource.albumList,
            photos = effectivePhotos
        )
        // Only an update for the selected tab refreshes the selection, so a callback for a source
        // the user has left does not switch selection back to it.
        if (_selectedDataSource.value?.sourceType == newElement.sourceType) {
            _selectedDataSource.value = newElement
        }
        // The list and the selection receive the same newElement, so the selected tab and its list
        // entry stay equal.
        _photoDataSources[index] = newElement
    }

    /**
     * Disposing cancels every pending subscription, so no callback touches state after the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
        compositeDisposable.clear()
        super.onCleared()
    }
}
