/*
 * Turns a typed keyword or a location into a list of nearby stores, and commits the user's chosen
 * store to the shared order before moving on. A text search first geocodes the keyword, with a
 * country code added, into a Location. search(Location) then queries either the stores of the
 * order's single print service or stores with products across the valid pickup print services.
 * Each query shows a progress dialog and schedules the subclass's timeout runnable; success,
 * failure and cancel all remove that runnable. Results land in the static sStores list, which
 * subclasses redraw in updateStoreAfterSearch and storeSelected indexes by adapter position.
 */
package com.zenvatia.printicularandroid.screen.storesearch;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.PrintService;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity;
import com.zenvatia.printicularandroid.screen.choosesize.ChooseSizeActivity;
import com.zenvatia.printicularandroid.screen.placeorder.PlaceOrderActivity;
import com.zenvatia.printicularandroid.util.ErrorUtils;
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings;
import com.zenvatia.printicularandroid.util.GeneralUtils;
import com.zenvatia.printicularandroid.util.PrintServiceUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public abstract class StoreSearchBaseActivity extends DynamicLinkActivity implements StoreRvAdapter.StoreListener {

    /**
     * Delay in milliseconds passed to postDelayed, so a search is given 30 seconds before the
     * timeout runnable fires.
     */
    protected static final long SEARCH_TIMEOUT = 30000;
    /**
     * Static, so it is shared by every subclass instance. storeSelected reads it by adapter
     * position, so the adapter has to show the stores in this list's order.
     */
    protected static List<Store> sStores = new ArrayList<>();
    EditText mEtSearch;
    protected StoreRvAdapter mStoreRvAdapter;
    protected ProgressDialog mStoreSearchProgressDialog;
    /**
     * Bound to the looper of the thread that creates the activity, so the timeout runnable runs on
     * that thread.
     */
    protected Handler timeoutHandler = new Handler(Looper.myLooper());
    /**
     * Built during field initialization, before any subclass constructor body runs, so a
     * subclass's implementation should only create the runnable and not read its own fields at
     * that moment.
     */
    protected Runnable timeoutSearchRunnable = getTimeoutSearchRunnable();
    /**
     * Has to be set before a search ends with no stores, because handleStoreSearchSucceed calls
     * equals on it.
     */
    protected SearchType mSearchType;

    protected enum SearchType {
        locationSearch, textSearch
    }

    /**
     * More stores option is only shown when there are both standard products and special products
     */
    protected boolean shouldShowMoreStoresOption(PrinticularOrder printicularOrder) {
        // The remote switch is read first, so the order is not inspected when the option is turned
        // off.
        return FirebaseSettings.isMoreStoreOptionEnabled(this)
                && printicularOrder.doesIncludeSpecialProducts()
                && printicularOrder.doesIncludeStandardProducts();
    }

    /**
     * purpose: make consumer acknowledges that special products will be removed from their order
     */
    protected void confirmToRemoveSpecialProducts(MaterialDialog.SingleButtonCallback onPositiveCallback) {
        // Only the positive button runs the callback; the negative button just closes the dialog.
        new MaterialDialog.Builder(this)
                .title(R.string.msg_more_stores)
                .content(R.string.dialog_product_removal_msg)
                .positiveText(R.string.btn_remove)
                .negativeText(R.string.btn_no)
                .onPositive(onPositiveCallback)
                .build()
                .show();
    }

    protected void logStoreClicked() {
        // Reads the store back from the order, so it has to run after setStore with a non-null
        // store, as commitStoreSelection does.
        String action = "clicked_store_" + sPrinticularOrder.getCurrentPrintServiceIdOrEmpty();
        mTracker.logEvent(
                "ORDER",
                action,
                "An user clicked the store from the indicated print service " + sPrinticularOrder.getStore().getId(),
                null
        );
    }

    @Override
    public void storeSelected(int position) {
        // The first row is flagged as the nearest store, so this relies on sStores keeping the
        // order in which the search returned it.
        boolean isNearestStore = (position == 0);
        checkStoreFulfilment(sStores.get(position), isNearestStore);
    }

    protected void checkStoreFulfilment(Store store, boolean isNearestStore) {
        // Only SLOW stores ask for confirmation, and cancelling leaves the order untouched. A null
        // store skips the dialog and is committed directly.
        if (store != null && store.getFulfillmentType() == Store.FulfillmentType.SLOW) {
            new MaterialDialog.Builder(this)
                    .title(R.string.store_confirmation_title)
                    .content(R.string.store_confirmation_content)
                    .positiveText(R.string.btn_ok)
                    .negativeText(R.string.btn_cancel)
                    .onPositive((dialog, which) -> commitStoreSelection(store, isNearestStore))
                    .build()
                    .show();
        } else {
            commitStoreSelection(store, isNearestStore);
        }
    }

    /**
     * The order of steps matters: the store is set first, the print service is picked from the
     * store's print service id, and the currency is then taken from that print service. A null
     * store is only saved and set before navigation.
     */
    private void commitStoreSelection(Store store, boolean isNearestStore) {
        GeneralUtils.saveStoreAsFavour(this, store);
        sPrinticularOrder.setStore(store, isNearestStore);
        if (store != null) {
            PrintServiceUtils.setTargetPrintService(
                    sPrinticularOrder,
                    sPrinticularOrder.getAvailablePrintServices(this),
                    store.getPrintServiceId(),
                    this);
            PrintServiceUtils.setRetailerCurrency(sPrinticularOrder);
            logStoreClicked();
        }
        goToNextScreen();
    }

    protected void suggestTextSearch() {
        // Moves the cursor to the end of the existing text. The keyboard is posted to the view's
        // queue so it opens after the focus change has been processed.
        mEtSearch.requestFocus();
        mEtSearch.setSelection(mEtSearch.length());
        mEtSearch.post(() -> GeneralUtils.showKeyboard(this));
    }

    /**
     * Returns false when there is no network or the field is empty; true only means a search was
     * started, and its result arrives later through the callbacks.
     */
    protected boolean textSearch() {
        if (!ErrorUtils.checkNetworkAndDisplayErrorDialogIfNeeded(this)) {
            return false;
        }

        if (mEtSearch.getText().toString().isEmpty()) {
            ErrorUtils.displaySnackBar(mEtSearch, R.string.error_no_search_keyword);
            return false;
        }

        // Shown before geocoding, so the timeout also covers the geocoder. When search(Location)
        // later calls showStoreSearchDialog again, it returns early and no second timeout is
        // posted.
        showStoreSearchDialog();
        mSearchType = SearchType.textSearch;
        search(mEtSearch.getText().toString());

        return true;
    }

    private void search(final String keyword) {
        String keywordWithCountry = GeneralUtils.getSearchKeywordWithCountryCode(this, keyword);
        GeocodingHelper.search(this, keywordWithCountry).subscribe(new SingleObserver<Location>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Added to the activity's composite disposable so the geocoding subscription can
                // be disposed together with the others.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Location location) {
                search(location);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Any exception other than the two geocoder types shows its raw message.
                String errorMessage = e.getMessage();
                if (e instanceof NoResultFromGeocoderException) {
                    errorMessage = getString(R.string.error_searching_text);
                    mTracker.logError("no_result_from_geocoder", keywordWithCountry);
                } else if (e instanceof GeocoderNotAvailableException) {
                    errorMessage = getString(R.string.error_searching_text_not_available);
                    mTracker.logError("geocoder_not_available", keywordWithCountry);
                }

                // The timeout is removed before the dialog is dismissed, because
                // dismissStoreSearchDialog only removes it while the dialog is still showing.
                timeoutHandler.removeCallbacks(timeoutSearchRunnable);
                dismissStoreSearchDialog();
                ErrorUtils.displaySnackBar(StoreSearchBaseActivity.this, mEtSearch, errorMessage);
                suggestTextSearch();
            }
        });
    }

    protected void search(Location location) {
        // Single-retailer builds search only the order's current print service. Otherwise stores
        // with products are fetched across all valid pickup print services.
        if (GeneralUtils.isSingleRetailer(this)) {
            searchStoreOnly(location);
        } else {
            searchStoreAndProducts(location);
        }
    }

    private void searchStoreOnly(Location location) {
        showStoreSearchDialog();
        // Integer.valueOf needs a numeric id, and the order must already have a print service.
        int printServiceId =
                Integer.valueOf(sPrinticularOrder.getPrintService().getId());
        getSdk().getStores(
                printServiceId,
                sPrinticularOrder.getProductIdArray(),
                GeneralUtils.getPrintServiceSettings(this).getRetailerIds(),
                location.getLatitude(),
                location.getLongitude(),
                new PrinticularCallback<Store[]>() {

                    @Override
                    public void onSuccess(Store[] stores) {
                        // false: the product ids were sent with the request, so the results are
                        // not filtered by price here.
                        handleStoreSearchSucceed(stores, false);
                    }

                    @Override
                    public void onFailure(PrinticularSdkError printicularSdkError) {
                        handleStoreSearchFailed(printicularSdkError);
                    }
                });
    }

    private void searchStoreAndProducts(Location location) {
        showStoreSearchDialog();
        List<PrintService> availableInquiryPrintServices = getValidPickupPrintServices();
        getSdk().getStoresWithProducts(
                availableInquiryPrintServices,
                GeneralUtils.getPrintServiceSettings(this).getRetailerIds(),
                location.getLatitude(),
                location.getLongitude(),
                new PrinticularCallback<Store[]>() {
                    @Override
                    public void onSuccess(Store[] stores) {
                        handleStoreSearchSucceed(stores, true);
                    }

                    @Override
                    public void onFailure(PrinticularSdkError printicularSdkError) {
                        handleStoreSearchFailed(printicularSdkError);
                    }
                }
        );
    }

    /**
     * When the order's promo is enabled, keeps only the print services where that promo applies.
     * For example, with three services and the promo valid at one, only that one is queried.
     * Without an active promo the full pickup list is returned.
     */
    private List<PrintService> getValidPickupPrintServices() {
        List<PrintService> result = sPrinticularOrder.getAvailablePickupPrintServices(this);
        List<PrintService> filteredList = new ArrayList<>();
        if (promoUtils.shouldEnablePromo(this, sPrinticularOrder.getPromo())) {
            for (PrintService printService : result) {
                if (promoUtils.shouldEnablePromo(this, sPrinticularOrder.getPromo(), printService)) {
                    filteredList.add(printService);
                }
            }
            result = filteredList;
        }
        return result;
    }

    protected abstract Runnable getTimeoutSearchRunnable();

    protected abstract void updateStoreAfterSearch();

    protected void handleStoreSearchSucceed(Store[] stores, boolean storeHasProducts) {
        // Cleanup runs first, so the dialog is gone before the subclass redraws the list.
        timeoutHandler.removeCallbacks(timeoutSearchRunnable);
        dismissStoreSearchDialog();

        if (storeHasProducts) {
            sStores = filterStoresWithoutValidProduct(stores);
        } else {
            // Arrays.asList gives a fixed-size list backed by the array, so adding to or removing
            // from sStores afterwards throws.
            sStores = Arrays.asList(stores);
        }

        updateStoreAfterSearch();

        // Checked after updateStoreAfterSearch, so the subclass has already drawn the empty list
        // when the message appears, and the user is pointed back to the search field.
        if (sStores.size() == 0) {
            if (mSearchType.equals(SearchType.locationSearch)) {
                ErrorUtils.displaySnackBar(mEtSearch, R.string.no_stores_found_location);
                suggestTextSearch();
            } else if (mSearchType.equals(SearchType.textSearch)) {
                ErrorUtils.displaySnackBar(mEtSearch, R.string.no_stores_found);
                suggestTextSearch();
            }
        }
    }

    /**
     * sStores is left unchanged on failure, so the previous results stay in place.
     */
    protected void handleStoreSearchFailed(PrinticularSdkError printicularSdkError) {
        timeoutHandler.removeCallbacks(timeoutSearchRunnable);
        dismissStoreSearchDialog();
        ErrorUtils.displaySnackBar(mEtSearch, R.string.error_searching_store);
        Timber.e(printicularSdkError.getMsg());
        mTracker.logError(
                "failed_to_search_stores",
                getAnalyticsName() + ": " + printicularSdkError.getCode() + ", " + printicularSdkError.getMsg());
    }

    /**
     * Keeps a store only when its print service is among the order's available ones and at least
     * one of its products has a non-null price. Example: a store whose products are A (no price)
     * and B (priced) is kept once, because the break stops the scan at B. A store whose print
     * service is unknown, or whose product list is null, is dropped.
     */
    protected List<Store> filterStoresWithoutValidProduct(Store[] storesArray) {
        List<Store> andProductStores = Arrays.asList(storesArray);
        List<Store> storesToReturn = new ArrayList<>();

        for (Store store : andProductStores) {
            PrintService printServiceAtStore = PrintServiceUtils
                    .getPrintServiceById(sPrinticularOrder.getAvailablePrintServices(this), store.getPrintServiceId());
            List<Product> storeProducts = store.getProducts();
            if (printServiceAtStore != null && storeProducts != null) {
                for (Product product : storeProducts) {
                    if (PrintServiceUtils.getPrice(this, printServiceAtStore, product, store) != null) {
                        storesToReturn.add(store);
                        break;
                    }
                }
            }
        }

        return storesToReturn;
    }

    private void showStoreSearchDialog() {
        // Returning early while a dialog is showing prevents a second dialog and a second timeout
        // post.
        if (mStoreSearchProgressDialog != null && mStoreSearchProgressDialog.isShowing()) {
            return;
        }
        mStoreSearchProgressDialog = new ProgressDialog(this);
        mStoreSearchProgressDialog.setMessage(getString(R.string.searching_for_stores));
        // Cancelling only stops the timeout; the toast is skipped while the activity is finishing.
        mStoreSearchProgressDialog.setOnCancelListener(dialog -> {
            timeoutHandler.removeCallbacks(timeoutSearchRunnable);
            if (!isFinishing()) {
                Toast.makeText(getApplicationContext(), R.string.search_cancel, Toast.LENGTH_SHORT).show();
            }
        });
        mStoreSearchProgressDialog.show();
        // The timeout is scheduled only when a new dialog is shown.
        timeoutHandler.postDelayed(timeoutSearchRunnable, SEARCH_TIMEOUT);
    }

    protected void dismissStoreSearchDialog() {
        // dismiss can throw IllegalArgumentException when the dialog's window is no longer
        // attached, so the error is caught and only printed.
        try {
            if (mStoreSearchProgressDialog != null && mStoreSearchProgressDialog.isShowing()) {
                mStoreSearchProgressDialog.dismiss();
                timeoutHandler.removeCallbacks(timeoutSearchRunnable);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    protected void goToNextScreen() {
        // In single-retailer mode the activity closes and returns to the screen that opened it;
        // otherwise the flow continues to size selection.
        if (GeneralUtils.isSingleRetailer(this)) {
            // return to the previous screen
            finish();
        } else {
            goToChooseSizeActivity();
        }
    }

    protected void goToChooseSizeActivity() {
        startActivity(new Intent(this, ChooseSizeActivity.class));
    }

    protected void goToPlaceOrderActivity() {
        startActivity(new Intent(getApplicationContext(), PlaceOrderActivity.class));
    }

    @Override
    protected String getAnalyticsName() {
        return "StoreSearchScreen";
    }

    /**
     * Matched with instanceof in the geocoding error handler to choose the not-available message
     * and analytics key.
     */
    static class GeocoderNotAvailableException extends Exception {
    }

    /**
     * Matched with instanceof in the geocoding error handler to choose the no-result message and
     * analytics key.
     */
    static class NoResultFromGeocoderException extends Exception {
    }

}
