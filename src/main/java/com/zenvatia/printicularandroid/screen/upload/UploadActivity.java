/*
 * Shows progress while the order's photos are uploaded by WorkManager, and finishes with RESULT_OK
 * or RESULT_CANCELED for the calling screen. onCreate builds the error dialog and a thumbnail
 * strip. onStart finishes at once if renders and images are already ready. Otherwise it watches
 * render work tagged "RenderWorker" and starts the upload work once rendering allows it.
 * observeUpload maps the upload work's state to progress updates, a final completeness check, or
 * the error dialog. An error that cannot be shown because the window is not available is flagged
 * and retried in onResume.
 */
package com.zenvatia.printicularandroid.screen.upload;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.GlideApp;
import com.zenvatia.printicularandroid.GlideRequests;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface;
import com.zenvatia.printicularandroid.databinding.ActivityUploadBinding;
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem;
import com.zenvatia.printicularandroid.model.v2.ProductFirstOrderItem;
import com.zenvatia.printicularandroid.model.v2.V2LineItem;
import com.zenvatia.printicularandroid.model.v2.V2OrderItem;
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin;
import com.zenvatia.printicularandroid.service.workmanger.UploadWorker;
import com.zenvatia.printicularandroid.ui.CenterLayoutManager;
import com.zenvatia.printicularandroid.util.ScreenUtils;
import com.zenvatia.printicularandroid.util.UploadUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The uploading activity. It uploads the order's photos in preparation for placing the order.
 */
public class UploadActivity extends BaseActivityKotlin {

    /**
     * Scale for the progress bar: each uploadable item is worth this many units, so with 4 items
     * the maximum is 40000 and 3 done gives 30000.
     */
    private static final int PROGRESS_UNIT = 10000;
    /**
     * Pseudo error code used when the upload work is cancelled, so that onUploadFailed can tell it
     * apart from codes taken from the work's output.
     */
    private static final String ERR_UPLOAD_WORK_CANCELLED = "9000";

    // declare ui properties
    ProgressBar mProgressBar;
    TextView mTvUploading;
    TextView mTvProgress;
    RecyclerView mRvPhotos;

    private MaterialDialog mErrorDialog;
    /**
     * Sum of uploadable items over all order items, filled once in initUI and used as the
     * denominator of the percentage text.
     */
    private int totalCount = 0;
    private ActivityUploadBinding binding;

    /**
     * Set when showing the error dialog threw BadTokenException; onResume then calls showError
     * again.
     */
    private boolean pendingErrorDialog = false;

    private void initUI() {

        // init ui properties
        mTvUploading = binding.tvUploading;
        mTvProgress = binding.tvProgress;
        mProgressBar = binding.progressBar;
        mRvPhotos = binding.rvPhotos;

        // collect the photos of all order items
        ArrayList<Photo> affectedPhotos = new ArrayList<>();

        // Photo-first items add their original photo, and product-first items add the photos of
        // every line item; the resulting list only feeds the thumbnail strip.
        for (V2OrderItem orderItem : sPrinticularOrder.getV2OrderItems()) {
            if (orderItem instanceof PhotoFirstOrderItem) {
                // photo
                PhotoFirstOrderItem photoOrderItem = (PhotoFirstOrderItem) orderItem;
                affectedPhotos.add(photoOrderItem.getOriginalPhoto());
            } else if (orderItem instanceof ProductFirstOrderItem) {
                // product
                for (V2LineItem lineItem : orderItem.getLineItems()) {
                    affectedPhotos.addAll(lineItem.getPhotos());
                }
            }
        }

        // tie up totalcount to the number of uploadable items
        for (V2OrderItem orderItem : sPrinticularOrder.getV2OrderItems()) {
            // The count comes from UploadUtils' uploadables, not from the thumbnail list, so the
            // two numbers can differ.
            totalCount += UploadUtils.INSTANCE.getTotalUploadables(orderItem).size();
        }

        // setup progress bar
        mProgressBar.setIndeterminate(true);
        // The bar stays indeterminate until updateCount receives a positive progress value.
        mProgressBar.setMax(PROGRESS_UNIT * totalCount);

        // Setup thumbnail RecyclerView
        GlideRequests glideRequests = GlideApp.with(this);
        mRvPhotos.setAdapter(new UploadPhotoRvAdapter(glideRequests, affectedPhotos));
        mRvPhotos.setLayoutManager(
                // setup layout manager
                new CenterLayoutManager(
                        this,
                        RecyclerView.HORIZONTAL,
                        false,
                        ScreenUtils.INSTANCE.getScreenDimensionsInPixels(this).x,
                        Math.round(getResources().getDimension(R.dimen.upload_photo_item_size))
                )
        );

        mRvPhotos.setHasFixedSize(true);
        // Returning true consumes every touch, so the user cannot scroll the strip; it only moves
        // through smoothScrollToPosition in updateCount.
        mRvPhotos.setOnTouchListener((v, event) -> true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityUploadBinding.inflate(getLayoutInflater());

        // Stop if the app is not ready
        if (!isAppReady()) {
            // Returning here skips setContentView, the dialog and initUI, so mErrorDialog and the
            // views stay null.
            return;
        }

        // init content view
        setContentView(binding.getRoot());

        // init dialog
        mErrorDialog = new MaterialDialog.Builder(this)
                .title(R.string.please_try_again)
                .positiveText(R.string.btn_ok)
                .onPositive((dialog, which) -> goToPlaceOrderActivity(false))
                .cancelable(false)
                .build();

        initUI();
    }

    /**
     * Starts uploading work, first image rendering check
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Rendering has to be complete before image readiness is even checked.
        boolean isImageRendersComplete = UploadUtils.INSTANCE.isImageRendersComplete(sPrinticularOrder);

        boolean isReadyToPlace = isImageRendersComplete && UploadUtils.INSTANCE.isImageReady(sPrinticularOrder);

        if (isReadyToPlace) {
            // Nothing remains to upload, so the activity finishes with RESULT_OK without observing
            // any work.
            goToPlaceOrderActivity(true);
            return;
        }

        WorkManager workManager = WorkManager.getInstance(this.getApplicationContext());

        // The observer is tied to this activity's lifecycle and fires on every change to the
        // render work list, so the upload may be requested many times. ExistingWorkPolicy.KEEP
        // leaves already-enqueued unique work in place instead of replacing it.
        workManager.getWorkInfosByTagLiveData("RenderWorker").observe(this, listOfWorkInfo -> {
            if (listOfWorkInfo.isEmpty()) {

                // start upload work and then observe
                UploadWorker.Companion.startBackgroundUpload(this.getApplicationContext(), ExistingWorkPolicy.KEEP);
                observeUpload();
                return;
            }

            // Failed or cancelled work clears the line item's rendering id and falls through;
            // running or queued work is skipped; succeeded work also reaches the clearing below.
            for (WorkInfo workInfo : listOfWorkInfo) {
                V2LineItem affectedLineItem = findLineItem(workInfo.getId().toString());

                if ((workInfo.getState() == WorkInfo.State.FAILED) || (workInfo.getState() == WorkInfo.State.CANCELLED)) {
                    Timber.d("Render Worker failed with UUID: " + workInfo.getId());
                    if (affectedLineItem != null) {
                        affectedLineItem.setRenderingWorkId(null);
                    }
                } else if (workInfo.getState() != WorkInfo.State.SUCCEEDED) {
                    continue;
                }

                Timber.d("Render Worker failed with UUID: " + workInfo.getId());
                if (affectedLineItem != null) {
                    affectedLineItem.setRenderingWorkId(null);
                }

                // start the work upload only when this is the only render work
                if (listOfWorkInfo.size() == 1) {
                    UploadWorker.Companion.startBackgroundUpload(this.getApplicationContext(), ExistingWorkPolicy.KEEP);
                    observeUpload();
                }
            }

            // After the loop, UploadUtils decides whether every line item's render is finished. If
            // so, the upload is started, which covers lists with more than one work.
            boolean isRenderCompleteForAll = UploadUtils.INSTANCE.isImageRendersComplete(sPrinticularOrder);
            if (isRenderCompleteForAll) {
                // if render completed, then upload then observe
                UploadWorker.Companion.startBackgroundUpload(this.getApplicationContext(), ExistingWorkPolicy.KEEP);
                observeUpload();
            }
        });
    }

    /**
     * Matches the WorkInfo UUID string against each line item's renderingWorkId and returns the
     * first match, or null when no line item carries that id.
     */
    private V2LineItem findLineItem(String workId) {
        for (V2LineItem lineItem : sPrinticularOrder.getAllV2LineItems()) {
            String renderingWorkId = lineItem.getRenderingWorkId();
            if (renderingWorkId != null && renderingWorkId.equals(workId)) {
                return lineItem;
            }
        }
        return null;
    }

    /**
     * Observing upload photos progress
     */
    private void observeUpload() {
        WorkManager workManager = WorkManager.getInstance(this.getApplicationContext());
        String uniqueWorkName = "unique_work_name_upload";
        // Watches the unique upload work by name, so work enqueued earlier under the same name is
        // observed too.
        LiveData<List<WorkInfo>> workInfoLiveData = workManager.getWorkInfosForUniqueWorkLiveData(uniqueWorkName);
        workInfoLiveData.observe(this, workInfos -> {
            Timber.i("Work Info Count: " + workInfos.size());
            getTracker().logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO,
                    "upload_work_info_count", "Internal logging for the count of work info",
                    workInfos.size(), null);
            if (workInfos.size() > 0) {
                // Only the first WorkInfo of the unique work is inspected.
                WorkInfo workInfo = workInfos.get(0);
                Timber.i("Work State: " + workInfo.getState().name());
                if (workInfo.getState() == WorkInfo.State.FAILED) {
                    // A missing code reads as 0 and becomes "0", which lands in the default branch
                    // of onUploadFailed.
                    int errorCode = workInfo.getOutputData().getInt("error_code", 0);
                    final String errorMessage = workInfo.getOutputData().getString("error_message");
                    this.onFailure(Integer.toString(errorCode), errorMessage);
                } else if (workInfo.getState() == WorkInfo.State.CANCELLED) {
                    this.onFailure(ERR_UPLOAD_WORK_CANCELLED, getString(R.string.error_general));
                } else if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                    this.onSuccess();
                } else if (workInfo.getState() == WorkInfo.State.RUNNING) {
                    int progress = workInfo.getProgress().getInt("upload_progress", 0);
                    // Zero or missing progress is ignored, which keeps the bar indeterminate.
                    if (progress > 0) {
                        updateCount(progress);
                    }
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dismissed so the dialog does not stay attached to a stopped window.
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (pendingErrorDialog) {
            showError();
        }
    }

    private void onSuccess() {
        Timber.i("Upload Successfully");
        checkUploadFinish();
    }

    private void onFailure(final String errorCode, final String errorMessage) {
        Timber.e("Upload Failed");
        onUploadFailed(errorCode, errorMessage);
    }

    private void onUploadFailed(String errorCode, String errorMessage) { // Error dialog
        // The dialog is shown first; the switch below only chooses the analytics error name for
        // the code.
        showError();

        // stats tracking with error code
        switch (errorCode) {
            case ERR_UPLOAD_WORK_CANCELLED:
                getTracker().logError("upload_work_cancelled", "Upload work is cancelled", null, errorCode, errorMessage);
                break;
            case "8000":
                getTracker().logError("failed_to_upload_multiple_error", "Multiple errors occurred, check background_upload_failed for details", null, errorCode, errorMessage);
                break;
            case "7000":
                getTracker().logError("failed_to_upload_local_image", null, null, errorCode, errorMessage);
                break;
            case "7001":
                getTracker().logError("aws_upload_exception", null, null, errorCode, errorMessage);
                break;
            case "7002":
                getTracker().logError("aws_upload_waiting_for_network", null, null, errorCode, errorMessage);
                break;
            case "7020":
                getTracker().logError("failed_to_upload_file_not_exists", null, null, errorCode, errorMessage);
                break;
            default:
                getTracker().logError("failed_to_upload_an_image", null, null, errorCode, errorMessage);
                break;
        }
    }

    private void showError() {
        try {
            // The message is set just before show(), and the pending flag is cleared only after a
            // successful show.
            if (mErrorDialog != null && !mErrorDialog.isShowing()) {

                // set the error message first
                mErrorDialog.setContent(getString(R.string.error_upload_failed));
                mErrorDialog.show();
                pendingErrorDialog = false;
            }
        } catch (WindowManager.BadTokenException e) {
            // Showing can throw BadTokenException when the window token is no longer valid.
            e.printStackTrace();

            // Set pendingErrorDialog to true. Android may throw BadTokenException when
            // App is in the background.
            pendingErrorDialog = true;
        }
    }

    /**
     * Upon completion of upload, return result OK
     */
    private void checkUploadFinish() {
        // ensure that all order items are uploaded

        for (V2OrderItem orderItem : sPrinticularOrder.getV2OrderItems()) {
            // if there are still photos that are not uploaded, show the error dialog
            if (!UploadUtils.INSTANCE.getUnuploadedPhotosInOrderItem(orderItem).isEmpty()) {
                // Even after the work reports success, any order item with unuploaded photos keeps
                // the activity open and shows the error dialog instead of finishing.
                showError();
                getTracker().logError("photos_not_ready_after_upload", "Photos are not ready after successfully upload", null, null, null);
                return;
            }
        }

        // all photos are uploaded
        goToPlaceOrderActivity(true);
    }

    /**
     * refresh uploading count text and progressbar
     *
     * @param newCount count of new library photos uploaded
     */
    private void updateCount(int newCount) { // Update progress
        if (mProgressBar != null) {
            mProgressBar.setIndeterminate(false);
            // Progress is multiplied by the same unit as the maximum, so the bar and the
            // percentage stay in step.
            mProgressBar.setProgress(newCount * PROGRESS_UNIT);

            // Percentage of uploaded items, for example 3 of 4 gives Math.round(75.0f) = 75.
            String uploadingStr = String.format(
                    getResources().getString(R.string.uploading_activity_progress),
                    Math.round(100.0f * newCount / totalCount)
            );
            mTvUploading.setText(uploadingStr);

            // Scrolls the thumbnail strip to the index equal to the uploaded count, which advances
            // the strip as uploads finish.
            mRvPhotos.smoothScrollToPosition(newCount);
        }
    }

    /**
     * Finish with the uploading result
     *
     * @param success is uploading successful?
     */
    private void goToPlaceOrderActivity(boolean success) {
        // The error dialog's OK button calls this with false, so dismissing an error finishes with
        // RESULT_CANCELED.
        if (success) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void revertToFirstScreen() {
        // Prevent from going back to the first screen
    }

    @Override
    public void onBackPressed() {
        // disable back key behavior
    }

    @Override
    public String getAnalyticsName() {
        return "UploadScreen";
    }
}
