/*
 * Shows the settings screen: region picker, saved contact details, linked photo-source accounts,
 * account deletion, legal links and the app version. The activity builds a SettingsPresenter in
 * onCreate and passes it a weak reference to itself, the shared order and a filtered list of
 * source types. The activity then reacts to callbacks through the SettingsContract.View methods
 * below. The presenter is subscribed in onResume and unsubscribed in onPause, and regions are
 * requested on every resume. Leaving the screen goes through goToAddPhotos, which restarts the
 * app's first screen only when the presenter reports a country change.
 */
package com.zenvatia.printicularandroid.screen.settings.view

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.pm.PackageInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface.Category
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface.SubCategory
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.databinding.ActivitySettingsBinding
import com.zenvatia.printicularandroid.extensions.currentCountry
import com.zenvatia.printicularandroid.model.CategoryFlow
import com.zenvatia.printicularandroid.screen.PhotoKitActivity
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.choosecategory.model.CategoryScreenVariant
import com.zenvatia.printicularandroid.screen.deleteaccount.view.DeleteAccountActivity
import com.zenvatia.printicularandroid.screen.settings.SettingsContract
import com.zenvatia.printicularandroid.screen.settings.presenter.SettingsPresenter
import com.zenvatia.printicularandroid.ui.SettingsItemView
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.configuration.LocalConfigurationSettings
import java.lang.ref.WeakReference

class SettingsActivity : PhotoKitActivity(), SettingsContract.View, AlwaysReadyActivity {

    private lateinit var binding: ActivitySettingsBinding
    private lateinit var presenter: SettingsContract.Presenter
    /**
     * Every lateinit view reference here is assigned in initViews or setSavedDetails, which
     * onCreate runs. Other callbacks that touch these fields rely on onCreate having finished
     * first.
     */
    private lateinit var imageViewAppIcon: ImageView
    private lateinit var locationItem: SettingsItemView
    /**
     * Unlike the other items, this one is looked up in setSavedDetails rather than initViews, so
     * it exists only after setSavedDetails has run once.
     */
    private lateinit var detailsItem: SettingsItemView
    private lateinit var linkedAccountsLabel: TextView
    private lateinit var manageAccountLabel: TextView
    private lateinit var detailsLabel: TextView
    private lateinit var deleteAccountLabel: TextView
    private lateinit var deleteAccountItem: SettingsItemView
    private lateinit var termsLabel: TextView
    private lateinit var privacyLabel: TextView

    private lateinit var accountAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initPresenters()
        initViews()
    }

    private fun initPresenters() {
        // getSourceTypes must return a mutable collection, because entries are removed in place.
        // Only the remaining source types are handed to the presenter and listed as linked
        // accounts.
        val sourceTypes = EnumSourceType
            .getSourceTypes(this)
            .apply {
                remove(EnumSourceType.LOCAL)
                remove(EnumSourceType.WALL_ART)
                remove(EnumSourceType.COOKIE_DESIGNS)
            }

        presenter = SettingsPresenter(
            WeakReference(this),
            tracker,
            PrinticularSDK.shared(getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)),
            UserAccountSdk.getInstance(getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)),
            sPrinticularOrder,
            sourceTypes
        )
    }

    private fun initViews() {
        val toolbar = binding.layoutToolbar.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        imageViewAppIcon = binding.ivAppIcon

        locationItem = binding.siLocation
        // The picker reads presenter.regions at tap time, so it shows whatever the latest
        // getRegions call from onResume has loaded.
        locationItem.setOnClickListener {
            showLocationPicker()
        }
        linkedAccountsLabel = binding.tvLinkedAccountsTitle
        manageAccountLabel = binding.tvManageAccountTitle
        deleteAccountLabel = binding.tvDeleteAccount
        deleteAccountItem = binding.siDeleteAccount
        // The delete-account row is tinted with the unselected colour, so it looks different from
        // the other rows.
        deleteAccountItem.setIconStartTintColor(R.color.colorUnselected)
        deleteAccountItem.setOnClickListener {
            tracker.logEvent(
                Category.USER_INTERACTION,
                SubCategory.NAVIGATION,
                "tap_delete_account",
                null,
                null
            )
            startActivity(Intent(this, DeleteAccountActivity::class.java))
        }
        termsLabel = binding.tvTerms
        termsLabel.setOnClickListener {
            tracker.logEvent(
                Category.USER_INTERACTION,
                SubCategory.NAVIGATION,
                "tap_terms_and_conditions",
                null,
                null
            )
            presenter.onTermsSelected()
        }

        privacyLabel = binding.tvPrivacy
        privacyLabel.setOnClickListener {
            tracker.logEvent(
                Category.USER_INTERACTION,
                SubCategory.NAVIGATION,
                "tap_privacy_policy",
                null,
                null
            )
            presenter.onPrivacySelected()
        }

        // This must run before the adapter is attached; it hides the linked-accounts heading when
        // every source type was filtered out.
        updateLinkedAccountsTitle()

        binding.rvAccounts.apply {
            // The adapter only gets function references, so the presenter owns click handling,
            // binding and the item count. presenter.sources::size is bound to the list instance
            // that exists now; a later replacement of that list would not be seen.
            accountAdapter = AccountAdapter(
                presenter::onSourceSelected,
                presenter::onBindAccountView,
                presenter.sources::size
            )
            adapter = accountAdapter
        }

        setSavedDetails()
        setAppVersion()
        setFullLogo()
    }

    private fun setFullLogo() {
        // getIdentifier looks up the drawable by name at runtime. If it is absent, the image set
        // in the layout stays.
        val logoId = resources.getIdentifier("ic_logo_full", "drawable", packageName)
        if (logoId != 0) //resource exists
            imageViewAppIcon.setImageResource(logoId)
    }

    override fun onResume() {
        super.onResume()
        // The presenter is subscribed on every resume and released in onPause, so its callbacks
        // reach the view only while the screen is in the foreground.
        presenter.subscribe(this)
        presenter.getRegions()
        // This is refreshed on every resume, so returning from DeleteAccountActivity shows the
        // current login state again.
        updateDeleteAccount()
    }

    override fun onPause() {
        presenter.unsubscribe()
        super.onPause()
    }

    override fun onBackPressed() {
        // The default back behaviour is replaced so that back and the toolbar up arrow both take
        // the same path. That path can restart the task after a country change.
        goToAddPhotos()
    }

    override fun onSupportNavigateUp(): Boolean {
        goToAddPhotos()
        return true
    }

    override fun setCurrentLocation(location: String?) {
        locationItem.setMessage(location)
    }

    override fun setAppVersion() {
        try {
            val info = packageManager.getPackageInfo(packageName, 0)
            val versionName = info.versionName
            // PackageInfoCompat returns the long version code on every API level. For example,
            // versionName "2.3" with code 45 fills both format arguments of app_version as "2.3"
            // and "45".
            val versionCode = PackageInfoCompat.getLongVersionCode(info)
            // The lookup is nullable, so a layout without this view simply skips the text.
            val tvAppVersion: TextView? = findViewById(R.id.tv_app_version)
            tvAppVersion?.text = getString(R.string.app_version, versionName, versionCode.toString())
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun setRegionName() {
        // This picks the region whose slug equals the current country's slug. If regions are not
        // loaded yet or none matches, the message is set to null.
        locationItem.setMessage(presenter.regions?.firstOrNull {
            it.slug == currentCountry.countryInfo.slug
        }?.displayName)
    }

    override fun setSavedDetails() {
        detailsItem = findViewById(R.id.si_details)
        detailsLabel = findViewById(R.id.tv_details_title)

        // Saved details are shown only to users not logged into an account; updateDeleteAccount
        // applies the opposite rule.
        if (presenter.isLoggedIntoUserAccount()) {
            detailsItem.visibility = View.GONE
            detailsLabel.visibility = View.GONE
        } else {
            detailsItem.visibility = View.VISIBLE
            detailsLabel.visibility = View.VISIBLE
        }

        // This preferences file is the same one passed to clearSavedDetails in
        // showDeleteDetailsConfirmation, so clearing it changes what this method reads next time.
        val savedName = getSharedPreferences(
            "com.galvaren.printicular.userdetails",
            Context.MODE_PRIVATE
        )
            .getString("UserName", null)

        // A blank or missing name shows the placeholder title and removes the end icon, so there
        // is nothing left to delete.
        if (savedName.isNullOrBlank()) {
            detailsItem.setTitle(getString(R.string.no_saved_details))
            detailsItem.setIconEnd(null)
        } else {
            detailsItem.setTitle(savedName)
            detailsItem.setIconEnd(R.drawable.bg_close_button)
            detailsItem.setIconEndOnClickListener {
                showDeleteDetailsConfirmation()
            }
        }
    }

    override fun showLocationPicker() {
        val regions = presenter.regions
        BottomSheetCountryPicker.newInstance(
            regions ?: emptyList(),
            object : SettingsContract.CountryPickerActions {
                override fun onCountrySelected(country: String?) {
                    // The selection is forwarded with the shared order, so the presenter can
                    // update both the location and the order.
                    presenter.onNewLocationSelected(
                        this@SettingsActivity,
                        country,
                        sPrinticularOrder
                    )
                }
            }).show(
            supportFragmentManager,
            "CountryPicker"
        )
    }

    override fun showDeleteDetailsConfirmation() {
        MaterialDialog.Builder(this)
            .title(R.string.delete_saved_details_title)
            .content(R.string.delete_saved_details_msg)
            .positiveText(R.string.btn_delete)
            .negativeText(R.string.btn_cancel)
            .onPositive { dialog, _ ->
                val sharedPref =
                    getSharedPreferences("com.galvaren.printicular.userdetails", MODE_PRIVATE)
                // The presenter receives the preferences object itself and does the clearing; the
                // dialog only confirms the action.
                presenter.clearSavedDetails(sharedPref)
                dialog.dismiss()
            }
            .onNegative { dialog, _ ->
                dialog.dismiss()
            }
            .build().show()
    }

    override fun getAnalyticsName(): String {
        return "SettingsScreen"
    }

    override fun updateAccount(position: Int) {
        // Only the changed row is rebound, through presenter::onBindAccountView, rather than the
        // whole list.
        accountAdapter.notifyItemChanged(position)
    }

    override fun showTermsAndConditions() {
        // Both legal URLs are built from the current order, so they follow the region selected on
        // this screen.
        val url = ClientPrintServiceUtils.getTermsUrl(sPrinticularOrder)
        GeneralUtils.viewUri(this, url)
    }

    override fun showPrivacyPolicy() {
        val url = ClientPrintServiceUtils.getPrivacyUrl(sPrinticularOrder)
        GeneralUtils.viewUri(this, url)
    }

    override fun showError(message: String?) {
        ErrorUtils.displaySnackBar(this, window.decorView, message)
    }

    override fun goToAddPhotos() {
        // Without a country change this only finishes. With one, the delivery and pickup flags are
        // first updated from the order's print-service settings, and a null setting counts as
        // unavailable.
        if (presenter.countryChanged) {
            currentCountry

            GeneralUtils.setDeliveryOrder(
                this,
                sPrinticularOrder.printServiceSettings?.isDeliveryAvailable == true
            )
            GeneralUtils.setPickupOrder(
                this,
                sPrinticularOrder.printServiceSettings?.isPickupAvailable == true
            )

            // When the category screen variant is NONE, the stored category is reset to id -1 and
            // the default flow, so the restart does not keep a category from the old country.
            if (LocalConfigurationSettings.getCategoryScreenVariant(this) === CategoryScreenVariant.NONE) {
                GeneralUtils.setSelectedCategoryId(this, -1)
                GeneralUtils.setSelectedCategoryFlow(this, CategoryFlow.DEFAULT)
            }

            // Clearing the task starts the first screen fresh, so no older screen remains that was
            // built for the previous country.
            launchFirstScreen(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        // finish runs on both paths, so the settings screen always closes.
        finish()
    }

    override fun updateDeleteAccount() {
        // The manage heading, the delete heading and the delete row are shown or hidden together,
        // and only for logged-in users.
        if (presenter.isLoggedIntoUserAccount()) {
            manageAccountLabel.visibility = View.VISIBLE
            deleteAccountLabel.visibility = View.VISIBLE
            deleteAccountItem.visibility = View.VISIBLE
        } else {
            manageAccountLabel.visibility = View.GONE
            deleteAccountLabel.visibility = View.GONE
            deleteAccountItem.visibility = View.GONE
        }
    }

    override fun updateLinkedAccountsTitle() {
        if (presenter.sources.isNotEmpty()) {
            linkedAccountsLabel.visibility = View.VISIBLE
        } else {
            linkedAccountsLabel.visibility = View.GONE
        }
    }
}
