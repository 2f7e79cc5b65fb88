/*
 * Abstract base screen for store search that carries out the view half of StoreSearchContract
 * while a StoreSearchPresenter holds the logic. A text search first checks the network and a
 * non-blank query, then shows a progress dialog, which also logs a dialog record and arms a
 * timeout, and then asks the presenter to search. Closing or cancelling that dialog removes the
 * same timeout runnable, so a finished or abandoned search never times out later. Picking a store
 * opens a confirmation dialog, and the presenter commits the choice there. goToNextScreen then
 * either finishes this screen or opens the next chooser, depending on the region's flow and the
 * selected category.
 */
package com.zenvatia.printicularandroid.screen.storesearch.view

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import android.widget.Toast
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.galvaren.printicularsdk.model.jsonapi.base.UserFlowType
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.ApiCallName
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.DialogData
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.model.ProductListFlow
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.chooseproductforcategory.view.ChooseProductForCategoryActivity
import com.zenvatia.printicularandroid.screen.choosesize.ChooseSizeActivity
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.storesearch.StoreSearchContract
import com.zenvatia.printicularandroid.screen.storesearch.presenter.StoreSearchPresenter
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.GeneralUtils

abstract class StoreSearchBaseActivityKotlin : DynamicLinkActivityKotlin(),
        StoreSearchContract.View, StoreSearchContract.StoreListener {

    /**
     * Both lateinit fields must be set by the subclass before any override below runs, or access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: StoreSearchPresenter
    var storeSearchProgressDialog: ProgressDialog? = null

    /**
     * Tied to the looper of the thread that builds the activity, so the timeout runnable runs on
     * that thread.
     */
    private val timeoutHandler = Handler(Looper.myLooper()!!)
    /**
     * Fetched once and kept, so postDelayed and removeCallbacks always refer to the same instance;
     * a fresh runnable per call could not be removed.
     */
    private val timeoutSearchRunnable = getTimeoutSearchRunnable()

    lateinit var editTextSearch: EditText
    override fun storeSelected(position: Int) {
        presenter.storeSelected(position)
    }

    override fun goToNextScreen() {
        val selectedCategory = GeneralUtils.getSelectedCategory(this@StoreSearchBaseActivityKotlin)
        // A product-first region, or a ZOMBIE or AI_TRANSFORM category, just closes this screen.
        // Otherwise photo books and calendars go to product choice, and every other category goes
        // to size choice.
        if (BaseActivityKotlin.sPrinticularOrder.selectedRegion.userFlow === UserFlowType.PRODUCT_FIRST ||
            selectedCategory== CategoryListItem.ZOMBIE||selectedCategory== CategoryListItem.AI_TRANSFORM
        ) {
            finish()
        } else {
            if (GeneralUtils.getSelectedCategory(this@StoreSearchBaseActivityKotlin)
                    ?.productListFlow == ProductListFlow.PHOTO_BOOKS.flow || GeneralUtils.getSelectedCategory(this@StoreSearchBaseActivityKotlin)
                    ?.productListFlow == ProductListFlow.CALENDAR.flow
            ) {
                goToChooseProductForCategoryActivity()
            } else {
                goToChooseSizeActivity()
            }
        }
    }

    override fun goToChooseSizeActivity() {
        val intent = Intent(this, ChooseSizeActivity::class.java)
        startActivity(intent)
    }

    override fun goToChooseProductForCategoryActivity() {
        val intent = Intent(this, ChooseProductForCategoryActivity::class.java)
        startActivity(intent)
    }

    override fun textSearch(): Boolean {
        // The return value tells the caller whether a search actually started; a failed network
        // check already showed its own dialog.
        if (!ErrorUtils.checkNetworkAndDisplayErrorDialogIfNeeded(this, tracker)) {
            return false
        }

        // A query of only spaces, such as "   ", trims to empty, so only a snackbar shows and no
        // dialog or timeout starts.
        if (editTextSearch.text.toString().trim().isEmpty()) {
            ErrorUtils.displaySnackBar(editTextSearch, R.string.error_no_search_keyword)
            return false
        }
        // The dialog is shown before the search starts because dismissStoreSearchDialog only acts,
        // and clears the timeout, while the dialog is showing.
        showStoreSearchDialog()
        presenter.search(
            editTextSearch.text.toString().trim(),
            GeneralUtils.getSelectedCategory(this@StoreSearchBaseActivityKotlin)
        )
        return true
    }

    override fun suggestTextSearch() {
        editTextSearch.requestFocus()
        editTextSearch.setSelection(editTextSearch.length())
        // Posting delays the keyboard until the view's queue has handled the focus request above.
        editTextSearch.post { GeneralUtils.showKeyboard(this) }
    }

    override fun showSnackBarNotFindingStoreForTextSearch() {
        ErrorUtils.displaySnackBar(editTextSearch, R.string.no_stores_found)
    }

    override fun showSnackBarNotFindingStoreForLocationSearch() {
        ErrorUtils.displaySnackBar(editTextSearch, R.string.no_stores_found_location)
    }

    override fun showSnackBarForErrorSearching() {
        ErrorUtils.displaySnackBar(editTextSearch, R.string.error_searching_store)
    }

    override fun showSnackBarForErrorMessage(errorMsg: String?) {
        // A null message shows nothing at all.
        if (errorMsg != null) {
            ErrorUtils.displaySnackBar(this, editTextSearch, errorMsg)
        }
    }

    abstract override fun getTimeoutSearchRunnable(): Runnable

    override fun showErrorDialog(errorMsg: String?) {
        ErrorUtils.displayGeneralErrorDialog(
            this,
            getString(R.string.error_general),
            tracker, DialogType.ERROR,
            errorMsg,
            null,
            null
        )
    }

    override fun timeoutHandlerRemoveCallback() {
        timeoutHandler.removeCallbacks(timeoutSearchRunnable)
    }

    override fun timeoutDelayed() {
        // The timeout length is StoreSearchPresenter.SEARCH_TIMEOUT in milliseconds, the unit
        // postDelayed uses.
        timeoutHandler.postDelayed(timeoutSearchRunnable, StoreSearchPresenter.SEARCH_TIMEOUT)
    }

    override fun showStoreSearchDialog() {
        // Repeat calls while the dialog is up do nothing, so at most one dialog and one timeout
        // from here are pending.
        if (storeSearchProgressDialog != null && storeSearchProgressDialog!!.isShowing) {
            return
        }

        storeSearchProgressDialog = ProgressDialog(this)
        storeSearchProgressDialog!!.setMessage(getString(R.string.searching_for_stores))

        // Cancelling by back press or an outside tap drops the pending timeout, so the timeout
        // runnable no longer fires for that search.
        storeSearchProgressDialog!!.setOnCancelListener { dialog: DialogInterface? ->
            dismissDialog()
            timeoutHandler.removeCallbacks(timeoutSearchRunnable)
            if (!isFinishing) {
                Toast.makeText(applicationContext, R.string.search_cancel, Toast.LENGTH_SHORT).show()
            }
        }
        storeSearchProgressDialog!!.show()

        // Logged as a LOADING record tagged with the STORE_SEARCH call name and also kept in
        // dialogData.
        val dialogData = DialogData(
            System.currentTimeMillis(),
            DialogType.LOADING,
            getString(R.string.searching_for_stores),
            null,
            null,
            ApiCallName.STORE_SEARCH.toString()
        )
        this.dialogData = dialogData
        tracker.logDialog(dialogData)

        // Give up on the search if it has not finished within 30 seconds
        timeoutHandler.postDelayed(timeoutSearchRunnable, StoreSearchPresenter.SEARCH_TIMEOUT)
    }

    override fun dismissStoreSearchDialog() {
        // Dismissing a dialog whose window is no longer attached throws IllegalArgumentException;
        // it is printed and otherwise ignored.
        try {
            if (storeSearchProgressDialog != null && storeSearchProgressDialog!!.isShowing) {
                dismissDialog()
                storeSearchProgressDialog?.dismiss()
                timeoutHandler.removeCallbacks(timeoutSearchRunnable)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    override fun getAnalyticsName(): String {
        return "StoreSearchScreen"
    }

    override fun showMaterialDialog(store: IStore, isNearest: Boolean) {
        // Only the positive button commits the store to the presenter; cancel closes the dialog
        // with no callback.
        MaterialDialog.Builder(this)
            .title(R.string.store_confirmation_title)
            .content(R.string.store_confirmation_content)
            .positiveText(R.string.btn_ok)
            .negativeText(R.string.btn_cancel)
            .onPositive { dialog: MaterialDialog?, action: DialogAction? ->
                presenter.commitStoreSelection(store, isNearest)
            }
            .build()
            .show()

        // Logged as a WARNING record that carries this screen's analytics name.
        val dialogData = DialogData(
            System.currentTimeMillis(),
            DialogType.WARNING,
            getString(R.string.store_confirmation_title),
            getAnalyticsName(),
            null,
            null
        )
        this.dialogData = dialogData
        tracker.logDialog(dialogData)
    }
}
