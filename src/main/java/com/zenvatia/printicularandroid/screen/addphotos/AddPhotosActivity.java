/*
 * Hosts the photo-source tabs and the bottom cart, turns add-to-cart events from the source pages
 * into changes to the order's item list, and then routes the user toward pickup or delivery
 * checkout. Source fragments push a Photo or an IProduct into a publish processor. The
 * subscription set up in onStart toggles that item in or out of mOrderItems; in the photo-book
 * flow it changes the photos list and the first line item of the single product item instead.
 * Tapping pickup or delivery records the direction, makes sure client and region data are loaded,
 * may show a warning dialog, validates the cart, and then picks the print service and the next
 * screen. When remote images are still downloading, a background task waits for the download queue
 * to empty before opening that screen.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.ExistingWorkPolicy;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.galvaren.core.models.SourceTypeEnum;
import com.galvaren.printicularsdk.UserAccountSdk;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.V2Client;
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegion;
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegionPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.UserFlowType;
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PaymentConfiguration;
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountResume;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface;
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity;
import com.zenvatia.printicularandroid.databinding.ActivityAddPhotosBinding;
import com.zenvatia.printicularandroid.extensions.ContextExtensionsKt;
import com.zenvatia.printicularandroid.model.ApiCallName;
import com.zenvatia.printicularandroid.model.CategoryFlow;
import com.zenvatia.printicularandroid.model.CategoryListItem;
import com.zenvatia.printicularandroid.model.ContentRepository;
import com.zenvatia.printicularandroid.model.DialogData;
import com.zenvatia.printicularandroid.model.DialogType;
import com.zenvatia.printicularandroid.model.conditiondata.Content;
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem;
import com.zenvatia.printicularandroid.model.v2.ProductFirstOrderItem;
import com.zenvatia.printicularandroid.model.v2.V2LineItem;
import com.zenvatia.printicularandroid.model.v2.V2OrderItem;
import com.zenvatia.printicularandroid.screen.PhotoKitActivity;
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin;
import com.zenvatia.printicularandroid.screen.bookedit.PhotoBookEditActivity;
import com.zenvatia.printicularandroid.screen.choosecategory.model.CategoryScreenVariant;
import com.zenvatia.printicularandroid.screen.choosesize.AreaOfInterestDetector;
import com.zenvatia.printicularandroid.screen.choosesize.ChooseSizeActivity;
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity;
import com.zenvatia.printicularandroid.screen.placeordernew.view.PlaceOrderNewActivity;
import com.zenvatia.printicularandroid.screen.profile.view.ProfileActivity;
import com.zenvatia.printicularandroid.screen.settings.view.SettingsActivity;
import com.zenvatia.printicularandroid.screen.storesearch.StoreSearchActivityKotlin;
import com.zenvatia.printicularandroid.screen.vieworders.view.ViewOrdersActivity;
import com.zenvatia.printicularandroid.screen.zoomedcart.view.ZoomedCartActivityKotlin;
import com.zenvatia.printicularandroid.service.workmanger.UploadWorker;
import com.zenvatia.printicularandroid.settings.ButtonSettings;
import com.zenvatia.printicularandroid.settings.CountrySettings;
import com.zenvatia.printicularandroid.settings.IPrintServiceSettings;
import com.zenvatia.printicularandroid.ui.ButtonInflater;
import com.zenvatia.printicularandroid.ui.MyBounceInterpolator;
import com.zenvatia.printicularandroid.ui.PromoDialogViewHolder;
import com.zenvatia.printicularandroid.ui.Transitionable;
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils;
import com.zenvatia.printicularandroid.util.ErrorUtils;
import com.zenvatia.printicularandroid.util.FirstTimeDialogUtils;
import com.zenvatia.printicularandroid.util.GeneralUtils;
import com.zenvatia.printicularandroid.util.ImageCounter;
import com.zenvatia.printicularandroid.util.PhotoKitUtils;
import com.zenvatia.printicularandroid.util.PrintServiceUtils;
import com.zenvatia.printicularandroid.util.ProductUtils;
import com.zenvatia.printicularandroid.util.VibrationService;
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings;
import com.zenvatia.printicularandroid.util.configuration.LocalConfigurationSettings;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * <p>Central activity from which photos can be selected. This will host the various photo select
 * fragments and contain the users cart</p>
 * <p>The cart at the bottom of the screen is quick and easy, but has limited functionality. For more
 * control over the users cart, display the cart full screen via {@link ZoomedCartActivityKotlin}</p>
 */
public class AddPhotosActivity extends PhotoKitActivity implements
        TabLayout.OnTabSelectedListener, CartRvAdapter.CartItemOnClickListener, SourceTabChanger,
        Transitionable, AlwaysReadyActivity {

    static {
        // Runs once when the class loads, before any instance inflates views, so vector drawables
        // referenced from resources can be used by AppCompat views in this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * View binding for the whole layout. It is inflated in onCreate, and every view field below is
     * copied out of it in bindViews.
     */
    ActivityAddPhotosBinding binding;

    /**
     * Parts of the pickup and delivery buttons. bindViews takes them from the two included button
     * layouts, and ButtonInflater then styles them in setButtonState and updateProgressButtons.
     */
    ImageView mIvPickUpChevron;
    TextView mTvPickUpText;
    TextView mTvDeliveryText;
    TextView mTvStoreNameInBtn;
    ImageView mIvPickUpLogo;
    ImageView mIvDeliveryLogo;
    ConstraintLayout mClPickUpButton;
    ConstraintLayout mClDeliveryButton;
    ConstraintLayout mClRoot;
    TextView mTvEmptyCartMessage;
    /**
     * Recreated on every initRvCart call (from onCreate, updateProgressButtons and clearCart), so
     * any reference to an older adapter no longer drives the cart list.
     */
    CartRvAdapter mCartRvAdapter;
    RecyclerView mRvCart;
    TextView mTxCartTitle;


    /**
     * Shown beside the cart title only in the photo-book category, and only when at least one
     * photo has been chosen.
     */
    ImageView mIvCartTitleCheck;

    Toolbar mToolbar;
    TabLayout mTabLayout;
    ViewPager2 mViewpager;


    /**
     * Channel that the source fragments reach through getAddToCartPublishProcessor. Each emission
     * is either a Photo or an IProduct, and each one toggles that item in or out of the cart.
     */
    private PublishProcessor<Object> mAddToCartPublishProcessor;
    /**
     * Emits the source type of a tab that the user taps while already on it. Subscribers obtain it
     * through getTabReselectedProcessor.
     */
    private PublishProcessor<EnumSourceType> mTabReselectedProcessor;
    /**
     * One-shot gate for the delayed button bounce. onResume sets it to true, and startButtonBounce
     * clears it when it schedules a bounce, so at most one bounce is scheduled per resume.
     */
    private boolean mDisplayButtonAnimation = true;
    private SourceContainerAdapter mSourceContainerAdapter;
    /**
     * Direction of the last tap on the pickup or delivery button. It starts as pickup and is read
     * by checkPrintServiceData, onClientDataReceived and determineFlow.
     */
    private boolean isPickupOrder = true;
    /**
     * Tab order of the source pages. View-pager positions and tab positions index into this list,
     * so it must match the list the adapter was built from.
     */
    private List<EnumSourceType> mEnumSourceTypes;
    private TabLayoutMediator tabLayoutMediator;
    private final AreaOfInterestDetector areaOfInterestDetector = new AreaOfInterestDetector();
    private boolean hasShownFirstGiftDialog = false;
    /**
     * Records which of the two button orders is applied, so animateButtonPositions rewrites
     * constraints only when the order has to flip.
     */
    private boolean showingDefaultButtonArrangement = true;
    /**
     * Recreated on each resume. Emissions are debounced, so a burst of cart changes leads to a
     * single layout update.
     */
    private PublishProcessor<Boolean> animateButtonProcessor;
    /**
     * Photos chosen in the photo-book flow, kept alongside the photos of the first line item of
     * the first order item. Only the photo-book flow adds to this list.
     */
    private List<Photo> photos = new ArrayList<>();
    private CategoryFlow categoryFlow;

    /**
     * Cart contents, read from the shared order in onCreate and again in onResume. In the
     * photo-book flow it holds one ProductFirstOrderItem at index 0; in other flows it holds
     * PhotoFirstOrderItem and ProductFirstOrderItem entries.
     */
    private List<V2OrderItem> mOrderItems;

    /**
     * Photo-count bounds for the selected photo-book product. Both stay 0 until initRvCart
     * computes them in the photo-book flow, and the empty-cart texts, the cart title and
     * getPhotosForBook all read them.
     */
    private int maxPhotoCountForBooks;
    private int minPhotoCountForBooks;
    /**
     * Captured in onPrepareOptionsMenu so that onResume and the account callback can refresh item
     * visibility. It is null until the menu is first prepared.
     */
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters here. The views are bound before the toolbar uses them, and the cart
        // list and source types are adjusted before initRvCart and initTabLayout build adapters
        // from them.
        super.onCreate(savedInstanceState);
        binding = ActivityAddPhotosBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();

        // The up arrow is shown unless the category screen variant is NONE.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            CategoryScreenVariant categoryScreenVariant = LocalConfigurationSettings.INSTANCE.getCategoryScreenVariant(this);
            getSupportActionBar().setDisplayHomeAsUpEnabled(categoryScreenVariant != CategoryScreenVariant.NONE);
        }

        // Read before checkOrderItems, which edits this list to fit the category flow.
        mOrderItems = sPrinticularOrder.getV2OrderItems();
        mAddToCartPublishProcessor = PublishProcessor.create();

        mTabReselectedProcessor = PublishProcessor.create();

        // In the photo-book flow the removal below changes this list, and it has to happen before
        // initTabLayout builds the pager adapter and the tab titles from it.
        mEnumSourceTypes = EnumSourceType.getSourceTypes(this);

        categoryFlow = GeneralUtils.INSTANCE.getSelectedCategoryFlow(this);

        // Runs before initRvCart, so the cart adapter is built on the already adjusted item list.
        checkOrderItems();

        // The photo-book flow offers no wall-art source tab.
        if (categoryFlow == CategoryFlow.PHOTO_BOOKS) {
            mEnumSourceTypes.remove(EnumSourceType.WALL_ART);
        }

        initRvCart();
        initTabLayout();

        // Only logs when Play Services are missing; the screen still opens.
        validatePlayServices();
    }

    /**
     * Copies views from the binding into the fields. The two buttons come from included layouts
     * whose root view is exposed as relativeLayout.
     */
    private void bindViews() {
        mClRoot = binding.clRoot;
        mToolbar = binding.layoutToolbar.toolbar;
        mTabLayout = binding.tabLayout;
        mViewpager = binding.viewpager;
        mRvCart = binding.rvCart;
        mTxCartTitle = binding.txCartTitle;
        mIvCartTitleCheck = binding.ivCartTitleCheck;
        mTvEmptyCartMessage = binding.tvEmptyCartMessage;
        mClPickUpButton = binding.clPickUpButton.relativeLayout;
        mClDeliveryButton = binding.clDeliverButton.relativeLayout;
        mTvPickUpText = binding.clPickUpButton.tvPickUpText;
        mIvPickUpLogo = binding.clPickUpButton.ivPickUpLogo;
        mTvDeliveryText = binding.clDeliverButton.tvDeliveryText;
        mIvDeliveryLogo = binding.clDeliverButton.ivDeliveryLogo;
        mIvPickUpChevron = binding.clPickUpButton.ivPickUpChevron;
        mTvStoreNameInBtn = binding.clPickUpButton.tvStoreNameInBtn;
    }

    @Override
    protected void onStart() {
        // Button visibility, button styling and the cart title are recomputed on every start,
        // because the region, the settings or the store may have changed while this screen was not
        // visible. Each call to addRvCartSubscription adds one more subscription to
        // compositeDisposable.
        super.onStart();
        checkIfPickupAndDelivery();
        setButtonState();
        addRvCartSubscription();
        updateCartTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read so the cart shows any change made to the order while this screen was not in
        // front.
        mOrderItems = sPrinticularOrder.getV2OrderItems();

        if (categoryFlow == CategoryFlow.PHOTO_BOOKS) {
            // Rebuilds photos from the order, trimming anything beyond maxPhotoCountForBooks,
            // before the count title is refreshed.
            getPhotosForBook();
            updateCartTitle();
        }

        // Re-arms the one-shot bounce and creates a fresh debounced layout processor for this
        // resume. Anything that calls updatePickupButtonOverlay needs this processor to exist
        // first.
        mDisplayButtonAnimation = true;
        createButtonAnimationUpdateListener();

        CountrySettings country = ContextExtensionsKt.getCurrentCountry(this);
        // Asks the presenter to load print services for the current country, giving it the cache
        // directory path.
        baseActivityPresenter.getPrintServiceIfNeed(
                country.getCountryInfo().getSlug(),
                country.getCountryInfo().getCountryCode(),
                this.getCacheDir().getPath()
        );

        startButtonBounce();
        updateCartPlaceholder();

        // The promo dialog takes precedence. The first-time gift dialog is shown only when no
        // promo is due, and its display is recorded and logged as a PROMOTION dialog.
        if (sPrinticularOrder.shouldShowPromoDialog()) {
            showPromoDialog(sPrinticularOrder.getContent(), true);
        } else if (FirstTimeDialogUtils.INSTANCE.shouldShowShowDialog(this)) {
            setDialog(FirstTimeDialogUtils.INSTANCE.getDialog(this));
            FirstTimeDialogUtils.INSTANCE.showShowDialog(this, getDialog());

            DialogData dialogData = new DialogData(
                    System.currentTimeMillis(),
                    DialogType.PROMOTION,
                    "Gift Dialog",
                    null,
                    null,
                    null
            );
            setDialogData(dialogData);
            getTracker().logDialog(dialogData);
        }

        // The menu can still be null on the first resume; in that case onPrepareOptionsMenu
        // applies the visibility when the menu is created.
        if (menu != null) {
            setVisibleMenuItems(menu);
        }

        // Applies the button order right away, without waiting for the one-second debounce.
        animateButtonPositions();

        // Check login and remove account & log out buttons if needed.
        UserAccountSdk userAccountSdk = UserAccountSdk.getInstance(getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE));
        // When logged in, the account is resumed with the device id and then fetched. Only a
        // failed fetch re-applies menu visibility, and only if the SDK still reports a login; the
        // success callbacks and a failed resume do nothing here.
        if (userAccountSdk.isLoggedIn()) {
            userAccountSdk.resumeAccount(
                    userAccountSdk.getDeviceId(),
                    new PrinticularCallback<AccountResume>() {
                        @Override
                        public void onSuccess(AccountResume result) {
                            userAccountSdk.getAccount(new PrinticularCallback<ClientUser>() {
                                @Override
                                public void onSuccess(ClientUser result) {
                                }

                                @Override
                                public void onFailure(PrinticularSdkError error) {
                                    if (userAccountSdk.isLoggedIn()) {
                                        setVisibleMenuItems(menu);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(PrinticularSdkError error) {

                        }
                    }
            );
        }

        // The privacy-dialog check is made only once client data has been loaded into the order.
        if (sPrinticularOrder.getClient() != null) {
            baseActivityPresenter.showSouthAfricanPrivacyDialogIfApplicable();
        }

        // Device images are counted once per order, when any read permission is granted: full
        // media images, partial photo selection on Android 13 or later, or legacy external
        // storage. The flag is set before counting, so later resumes skip the count.
        boolean isAndroid13OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;

        if (!sPrinticularOrder.isHasCountedPhotos() &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED ||
                 isAndroid13OrLater && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        ) {
            sPrinticularOrder.setHasCountedPhotos(true);
            ImageCounter.INSTANCE.logImageCount(getContentResolver(), getTracker());
        }
    }

    private void validatePlayServices() {
        // Any status other than SUCCESS is logged as an error together with the numeric code;
        // nothing else reacts to it.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            getTracker().logError(
                    "google_play_services_missing",
                    "User lacks Google Play Services, code: " + status,
                    null, null, null);
        }
    }

    private void checkIfPickupAndDelivery() {
        // Each button is shown only when both the app setting and the order source allow it. The
        // order source is the selected region when there is one, otherwise the order's
        // print-service settings, falling back to the stored settings. For example, pickup allowed
        // by the app but not by the region hides the pickup button.
        boolean showPickup = GeneralUtils.INSTANCE.isPickupOrder(this);
        boolean showDelivery = GeneralUtils.INSTANCE.isDeliveryOrder(this);

        IClientRegion region = sPrinticularOrder.getSelectedRegion();
        if (region != null) {
            showPickup = region.isPickupAvailable() && showPickup;
            showDelivery = region.isDeliveryAvailable() && showDelivery;
        } else {
            IPrintServiceSettings printServiceSettings;
            if (sPrinticularOrder.getPrintServiceSettings() != null) {
                printServiceSettings = sPrinticularOrder.getPrintServiceSettings();
            } else {
                printServiceSettings = GeneralUtils.INSTANCE.getPrintServiceSettings(this);
            }

            showPickup = printServiceSettings.isPickupAvailable() && showPickup;
            showDelivery = printServiceSettings.isDeliveryAvailable() && showDelivery;
        }
        if (showPickup) {
            mClPickUpButton.setVisibility(View.VISIBLE);
        } else {
            mClPickUpButton.setVisibility(View.GONE);
        }

        if (showDelivery) {
            mClDeliveryButton.setVisibility(View.VISIBLE);
        } else {
            mClDeliveryButton.setVisibility(View.GONE);
        }

        CategoryListItem selectedCategory = GeneralUtils.INSTANCE.getSelectedCategory(this);
        // The empty-cart text follows the category and the visible buttons: the photo-book text
        // with the min and max counts, or one of three texts depending on which buttons show. When
        // neither button shows, the text is left as it was.
        if (selectedCategory == CategoryListItem.PHOTO_BOOKS) {
            String emptyCartMessage = String.format(getString(R.string.empty_cart_message_photo_books), minPhotoCountForBooks, maxPhotoCountForBooks);
            mTvEmptyCartMessage.setText(emptyCartMessage);
        } else if (showPickup && showDelivery) {
            mTvEmptyCartMessage.setText(R.string.empty_cart_message);
            // With both buttons showing, the delivery button loses its end margin.
            hideDeliveryButtonEndMargin();
        } else if (showPickup) {
            mTvEmptyCartMessage.setText(R.string.empty_cart_message_pickup_only);
        } else if (showDelivery) {
            mTvEmptyCartMessage.setText(R.string.empty_cart_message_delivery_only);
        }
    }

    private void hideDeliveryButtonEndMargin() {
        // Only the end margin is set to 0. The params are assigned back so the view lays out again
        // with the new margin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mClDeliveryButton.getLayoutParams();
        layoutParams.setMarginEnd(0);
        mClDeliveryButton.setLayoutParams(layoutParams);
    }

    private void setButtonState() {
        // The last flag passed to setPickupButton is false only in the photo-book flow with a
        // STORE_FIRST region; the delivery button always gets true here. A null region counts as
        // not store-first.
        IClientRegion region = sPrinticularOrder.getSelectedRegion();

        boolean isStoreFirst = region != null && region.getUserFlow() == UserFlowType.STORE_FIRST;
        boolean isPhotoBookStoreFirst = categoryFlow == CategoryFlow.PHOTO_BOOKS && isStoreFirst;

        ButtonInflater.INSTANCE.setPickupButton(
                this,
                getTracker(),
                sPrinticularOrder,
                mClPickUpButton,
                mTvPickUpText,
                mIvPickUpLogo,
                mTvStoreNameInBtn,
                mIvPickUpChevron,
                !isPhotoBookStoreFirst
        );

        ButtonInflater.INSTANCE.setDeliveryButton(
                this,
                getTracker(),
                sPrinticularOrder,
                mClDeliveryButton,
                mTvDeliveryText,
                mIvDeliveryLogo,
                true
        );

        // Listeners are attached after styling, so taps go to pickUpSelected or deliverySelected.
        mClPickUpButton.setOnClickListener((view) -> pickUpSelected());
        mClDeliveryButton.setOnClickListener((view) -> deliverySelected());
    }

    @Override
    public void updateProgressButtons() {
        // Rebuilds the cart adapter and recomputes button visibility, then restyles both buttons
        // with the final flag false, unlike setButtonState.
        initRvCart();

        checkIfPickupAndDelivery();

        ButtonInflater.INSTANCE.setPickupButton(
                this,
                getTracker(),
                sPrinticularOrder,
                mClPickUpButton,
                mTvPickUpText,
                mIvPickUpLogo,
                mTvStoreNameInBtn,
                mIvPickUpChevron,
                false
        );

        ButtonInflater.INSTANCE.setDeliveryButton(
                this,
                getTracker(),
                sPrinticularOrder,
                mClDeliveryButton,
                mTvDeliveryText,
                mIvDeliveryLogo,
                false
        );
    }

    private void updateCartPlaceholder() {
        // Pushes the current items to the adapter, then shows the empty message when the relevant
        // collection is empty. In the photo-book flow that collection is photos, so the single
        // product item on its own still counts as empty; in other flows it is the order items.
        mCartRvAdapter.updateList(mOrderItems);
        if (categoryFlow == CategoryFlow.PHOTO_BOOKS) {
            if (photos.isEmpty()) {
                mTvEmptyCartMessage.setVisibility(View.VISIBLE);
            } else {
                mTvEmptyCartMessage.setVisibility(View.GONE);
            }
        } else {
            if (mOrderItems.isEmpty()) {
                mTvEmptyCartMessage.setVisibility(View.VISIBLE);
            } else {
                mTvEmptyCartMessage.setVisibility(View.GONE);
            }
        }
    }

    private void updateCartTitle() {
        // In the photo-book category the title is the photo count with the check icon, or blank
        // when no photo is chosen. For calendars it reads chosen/min; for example, 3 photos with a
        // minimum of 12 gives "3/12". Every other category formats cart_title with the number of
        // order items.
        CategoryListItem categoryListItem = GeneralUtils.INSTANCE.getSelectedCategory(this);
        if (categoryListItem == CategoryListItem.PHOTO_BOOKS) {
            if (photos.size() > 0) {
                mIvCartTitleCheck.setVisibility(View.VISIBLE);
                mTxCartTitle.setText(String.valueOf(photos.size()));
            } else {
                mIvCartTitleCheck.setVisibility(View.GONE);
                mTxCartTitle.setText("");
            }
        } else if (categoryListItem == CategoryListItem.CALENDAR) {
            mTxCartTitle.setText(String.format(Locale.getDefault(), "%d/%d", photos.size(), minPhotoCountForBooks));
        } else {
            mTxCartTitle.setText(getString(R.string.cart_title, mOrderItems.size()));
        }
    }

    private void updatePickupButtonOverlay() {
        // Does not animate directly. The emission goes through the debounced processor, so
        // animateButtonPositions runs one second after the last call.
        animateButtonProcessor.onNext(true);
    }

    private void animateButtonPositions() {
        // Switches between two left-to-right orders of the buttons. While the cart holds a
        // delivery-only product, pickup moves to the start, delivery sits after it, and pickup
        // fades to 0.6 alpha. Once no such product remains, the default order (delivery at the
        // start, pickup after it) returns at full alpha. In every other state nothing changes.
        ConstraintSet labelSet = new ConstraintSet();
        labelSet.clone(mClRoot);

        boolean shouldShowDeliverOnlyLabel = BaseActivityKotlin.sPrinticularOrder.hasDeliveryOnlyProduct();
        float toAlpha = 0.0f;
        boolean configHasChanged = false;

        // Restores the default order: delivery is anchored to the root's start edge and pickup to
        // its end edge, each chained to the other.
        if (!shouldShowDeliverOnlyLabel && !showingDefaultButtonArrangement) {
            labelSet.connect(R.id.cl_pick_up_button, ConstraintSet.START, R.id.cl_deliver_button, ConstraintSet.END);
            labelSet.connect(R.id.cl_pick_up_button, ConstraintSet.END, R.id.cl_root, ConstraintSet.END);
            labelSet.connect(R.id.cl_deliver_button, ConstraintSet.END, R.id.cl_pick_up_button, ConstraintSet.START);
            labelSet.connect(R.id.cl_deliver_button, ConstraintSet.START, R.id.cl_root, ConstraintSet.START);
            showingDefaultButtonArrangement = true;
            toAlpha = 1.0f;
            configHasChanged = true;

        } else if (shouldShowDeliverOnlyLabel && showingDefaultButtonArrangement) {
            // first swap the constraints
            labelSet.connect(R.id.cl_pick_up_button, ConstraintSet.END, R.id.cl_deliver_button, ConstraintSet.START);
            // Swapped order: pickup is anchored to the root's start, delivery to the root's end,
            // and the two are chained in between.
            labelSet.connect(R.id.cl_pick_up_button, ConstraintSet.START, R.id.cl_root, ConstraintSet.START);
            labelSet.connect(R.id.cl_deliver_button, ConstraintSet.START, R.id.cl_pick_up_button, ConstraintSet.END);
            labelSet.connect(R.id.cl_deliver_button, ConstraintSet.END, R.id.cl_root, ConstraintSet.END);
            showingDefaultButtonArrangement = false;
            toAlpha = 0.6f;
            configHasChanged = true;
        }

        if (configHasChanged) {
            // The transition starts before the set is applied, so the constraint change is
            // animated instead of jumping.
            TransitionManager.beginDelayedTransition(mClRoot);
            labelSet.applyTo(mClRoot);
        }

        // toAlpha stays 0 when nothing flipped, which leaves the pickup button's current alpha as
        // it is.
        if (toAlpha != 0.0f) {
            mClPickUpButton.setAlpha(toAlpha);
        }

    }

    private void createButtonAnimationUpdateListener() {
        // The field is replaced on each call, so later emissions reach only the newest processor.
        // Each subscription goes into compositeDisposable.
        animateButtonProcessor = PublishProcessor.create();

        Disposable d = animateButtonProcessor.debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(shouldAnimate -> animateButtonPositions());

        compositeDisposable.add(d);
    }

    private void initTabLayout() {
        // The offscreen limit equals the total number of source types, so the pager keeps every
        // page alive and each page keeps its state while tabs change.
        mSourceContainerAdapter = new SourceContainerAdapter(this, mEnumSourceTypes);

        mViewpager.setAdapter(mSourceContainerAdapter);
        mViewpager.setOffscreenPageLimit(EnumSourceType.values().length);

        mViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Logs a tab view using the lowercased source-type name of the page at that
                // position.
                String tag = mEnumSourceTypes.get(position).toString().toLowerCase();
                getTracker().logEvent(
                        AnalyticsInterface.Category.USER_INTERACTION,
                        AnalyticsInterface.SubCategory.NAVIGATION,
                        "view_collection_tab",
                        tag, null, null
                );
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Each tab gets a custom view with the source name, the source icon and a down arrow;
        // setTabStateAlbumShowed and setTabStateAlbumHid later swap that arrow.
        tabLayoutMediator = new TabLayoutMediator(mTabLayout, mViewpager, true, true, (tab, position) -> {
            EnumSourceType enumSourceType = mEnumSourceTypes.get(position);
            View customView = getLayoutInflater().inflate(R.layout.item_tab_layout, mTabLayout, false);
            TextView title = customView.findViewById(R.id.tab_title);
            title.setText(enumSourceType.nameRes);
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_menu_down, 0);
            ImageView icon = customView.findViewById(R.id.tab_icon);
            icon.setImageResource(enumSourceType.mIcRes);

            tab.setCustomView(customView);
        });

        // Use fixed tab mode when there is only a single tab.
        if (mViewpager.getAdapter() != null && mViewpager.getAdapter().getItemCount() == 1) {
            // A single tab in scrollable mode would not fill the width, so fixed mode is used for
            // it.
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        // Attaching the mediator creates the tabs, so the wall-art lookup below has to come after
        // it.
        tabLayoutMediator.attach();

        mTabLayout.addOnTabSelectedListener(this);

        CategoryListItem categoryListItem = GeneralUtils.INSTANCE.getSelectedCategory(this);
        // For the wall-art category the screen opens on the wall-art tab instead of the first one.
        if (categoryListItem == CategoryListItem.WALL_ARTS) {
            int position = mEnumSourceTypes.indexOf(EnumSourceType.WALL_ART);
            TabLayout.Tab tab = mTabLayout.getTabAt(position);
            mTabLayout.selectTab(tab);
        }
    }

    private void initRvCart() {
        // Replaces the adapter on each call.
        mCartRvAdapter = new CartRvAdapter(mOrderItems, this, categoryFlow);
        mRvCart.setAdapter(mCartRvAdapter);
        mRvCart.setHasFixedSize(true);

        if (categoryFlow == CategoryFlow.PHOTO_BOOKS) {
            // The photo-book flow reloads the product list and recomputes the min and max photo
            // counts from it. The calendar category swaps the empty message for one that quotes
            // only the max.
            List<IProduct> products = getPhotobookProducts();

            minPhotoCountForBooks = getMinimumPhotoCountForSelectedProduct(products);
            maxPhotoCountForBooks = getMaximumPhotoCountForSelectedProduct(products);

            String emptyMessage = String.format(
                    getString(R.string.photobook_empty_photo_message),
                    minPhotoCountForBooks,
                    maxPhotoCountForBooks
            );

            if (GeneralUtils.INSTANCE.getSelectedCategory(this) == CategoryListItem.CALENDAR) {
                emptyMessage = String.format(
                        getString(R.string.calendar_empty_photo_message),
                        maxPhotoCountForBooks
                );
            }

            mTvEmptyCartMessage.setText(emptyMessage);

            // Scrolls to the newest entry when there is one. Here the empty text goes INVISIBLE,
            // keeping its layout space, whereas updateCartPlaceholder uses GONE.
            if (!photos.isEmpty()) {
                mRvCart.scrollToPosition(photos.size() - 1);
                mTvEmptyCartMessage.setVisibility(View.INVISIBLE);
            } else {
                mTvEmptyCartMessage.setVisibility(View.VISIBLE);
            }
        } else if (!mOrderItems.isEmpty()) {
            mRvCart.scrollToPosition(mOrderItems.size() - 1);
            mTvEmptyCartMessage.setVisibility(View.INVISIBLE);
        } else {
            mTvEmptyCartMessage.setVisibility(View.VISIBLE);
        }

        updateCartTitle();
    }

    private void getPhotosForBook() {
        // Rebuilds photos from the first line item of the first order item, keeping the first
        // maxPhotoCountForBooks photos. The rest are removed from the line item itself. For
        // example, with a max of 20 and 23 photos on the line item, photos gets 20 and three are
        // dropped from the order.
        photos.clear();

        if (!mOrderItems.isEmpty()) {
            V2OrderItem productItem = mOrderItems.get(0);
            if (!productItem.getLineItems().isEmpty()) {
                V2LineItem lineItem = productItem.getLineItems().get(0);
                List<Photo> productPhotos = lineItem.getPhotos();
                List<Photo> photosToRemove = new ArrayList<>();
                for (Photo photo : productPhotos) {
                    if (photos.size() < maxPhotoCountForBooks) {
                        photos.add(photo);
                    } else {
                        photosToRemove.add(photo);
                    }
                }

                // Removal happens after the loop, so the line item's photo list is not changed
                // while it is being iterated.
                for (Photo photo : photosToRemove) {
                    lineItem.removePhoto(photo);
                }
            }
        }
    }

    private void checkOrderItems() {
        // In the photo-book flow this makes sure the cart holds one ProductFirstOrderItem for the
        // selected product id, or for the first photo-book product when no id matches. If no item
        // exists for that product, the cart is cleared first, which drops items left from another
        // flow or product.
        if (categoryFlow == CategoryFlow.PHOTO_BOOKS) {
            List<IProduct> products = getPhotobookProducts();

            String productId = GeneralUtils.INSTANCE.getSelectedProductId(this);

            IProduct catProduct = null;
            for (IProduct product : products) {
                if (product.getId() != null && product.getId().equals(productId)) {
                    catProduct = product;
                    break;
                }
            }

            if (catProduct == null) {
                // Falls back to the first photo-book product when the saved product id matches
                // none; nothing is added if no photo-book products were found.
                if (products.isEmpty()) {
                    return;
                }
                catProduct = products.get(0);
            }

            V2OrderItem item = getOrderItemForProduct(catProduct);
            if (item == null) {
                mOrderItems.clear();
                item = new ProductFirstOrderItem(catProduct);
                mOrderItems.add(item);
            }
        } else {
            // Outside the photo-book flow, every ProductFirstOrderItem is dropped from the cart.
            mOrderItems.removeIf(item -> item instanceof ProductFirstOrderItem);
        }
    }

    private V2OrderItem getOrderItemForProduct(IProduct product) {
        // Linear search by product id over the ProductFirstOrderItem entries only; returns null
        // when none match.
        for (V2OrderItem item : mOrderItems) {
            if (item instanceof ProductFirstOrderItem &&
                    ((ProductFirstOrderItem) item).getProduct().getId().equals(product.getId())) {
                return item;
            }
        }
        return null;
    }

    private void clearCart() {
        // Empties both the item list and photos, then rebuilds the adapter. The source grids are
        // redrawn against the now empty cart, and a button layout update is queued.
        mOrderItems.clear();
        photos.clear();
        initRvCart();

        refreshFragments();
        updatePickupButtonOverlay();
    }

    private void refreshFragments() {
        // Redraws the grid adapters of every attached photo-grid and product-grid fragment;
        // adapters that have not been created yet are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PhotoGridFragment) {
                PhotoGridFragment photoGridFragment = (PhotoGridFragment) fragment;
                if (photoGridFragment.mThumbnailRvAdapter != null) {
                    photoGridFragment.mThumbnailRvAdapter.notifyDataSetChanged();
                }
            } else if (fragment instanceof ProductGridFragment) {
                ProductGridFragment productGridFragment = (ProductGridFragment) fragment;
                if (productGridFragment.productRvAdapter != null) {
                    productGridFragment.productRvAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Subscribes to the processor which is fired when the add to cart button is clicked in any
     * fragment. Responsibilities are to notify the {@link #mCartRvAdapter} to display the photo,
     * update the text title and hide the relative layout.
     */
    private void addRvCartSubscription() {
        // Items are handled on the main thread because every branch touches views and the cart
        // adapter.
        Disposable addToCartSubscription = mAddToCartPublishProcessor
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    // Vibrates on each emission, whether the item ends up added or removed.
                    vibrate(AddPhotosActivity.this, "2");

                    if (item instanceof Photo) {
                        Photo photo = (Photo) item;
                        // Photo-book flow: tapping a photo that is already chosen removes it from
                        // photos and from the product item's line item. A non-local photo also has
                        // its download attempts reset and leaves the download queue.
                        if (categoryFlow == CategoryFlow.PHOTO_BOOKS) {
                            if (photos.contains(photo)) {
                                // remove photo
                                photos.remove(photo);
                                updateCartTitle();
                                updateCartPlaceholder();

                                if (!mOrderItems.isEmpty()) {
                                    ProductFirstOrderItem productItem = (ProductFirstOrderItem) mOrderItems.get(0);
                                    productItem.removePhotoFromLineItem(photo);
                                    mCartRvAdapter.updateList(mOrderItems);
                                }

                                if (photo.getSourceTypeEnum() != SourceTypeEnum.LOCAL) {
                                    photo.resetDownloadAttempts();
                                    removeItemFromDownloadQueue(photo);
                                }

                                return;
                            }

                            // A new photo is attached to the single product item. That item is
                            // created from the first photo-book product only when the cart is
                            // empty, and the handler stops if there are no such products.
                            ProductFirstOrderItem productItem;

                            if (mOrderItems.isEmpty()) {
                                // Should never get here, as it should be populated but handling, just in case.
                                List<IProduct> products = getPhotobookProducts();
                                if (products.isEmpty()) {
                                    return;
                                }

                                productItem = new ProductFirstOrderItem(products.get(0));
                                mOrderItems.add(productItem);
                            } else {
                                productItem = (ProductFirstOrderItem) mOrderItems.get(0);
                            }

                            productItem.addPhotoToLineItem(photo);

                            // Full images of remote photos start downloading right away, before
                            // the photo is added to the local list.
                            if (photo.getSourceTypeEnum() != SourceTypeEnum.LOCAL) {
                                downloadFullImageToDisk(photo);
                            }

                            photos.add(photo);
                            mCartRvAdapter.updateList(mOrderItems);
                            mRvCart.smoothScrollToPosition(photos.size() - 1);
                            updateCartTitle();
                            updateCartPlaceholder();
                        } else {
                            // Other flows: a PhotoFirstOrderItem holding the same photo means the
                            // tap removes it. The handler returns right after the removal, so the
                            // list is not iterated any further after it changes.
                            for (V2OrderItem v2OrderItem : mOrderItems) {
                                if (GeneralUtils.INSTANCE.isTheSamePhoto(photo, (PhotoFirstOrderItem) v2OrderItem)) {
                                    mOrderItems.remove(v2OrderItem);
                                    // Update the adapter
                                    mCartRvAdapter.updateList(mOrderItems);
                                    updateCartTitle();
                                    updateCartPlaceholder();
                                    updatePickupButtonOverlay();

                                    // Stops any area-of-interest detection still running for the
                                    // removed item.
                                    areaOfInterestDetector.dismissDetectingAreasOfInterestForV2OrderItem(v2OrderItem);

                                    return;
                                }
                            }

                            // If no item matched, the photo becomes a new PhotoFirstOrderItem at
                            // the end of the cart.
                            PhotoFirstOrderItem pfoi = new PhotoFirstOrderItem(photo);
                            mOrderItems.add(pfoi);
                            mCartRvAdapter.updateList(mOrderItems);
                            mRvCart.smoothScrollToPosition(mOrderItems.size() - 1);
                            updateCartTitle();

                            if (photo.getSourceTypeEnum() != SourceTypeEnum.LOCAL) {
                                downloadFullImageToDisk(photo);
                            }

                            // Area-of-interest detection runs only when auto-crop is enabled, and
                            // never for designer prints or for photos from the PRODUCT source.
                            // Detection errors are logged with the throwable's message.
                            if (!PhotoKitUtils.INSTANCE.isPhotoDesignerPrint(photo) &&
                                    FirebaseSettings.INSTANCE.isAutoCropEnabled(this) &&
                                    photo.getSourceTypeEnum() != SourceTypeEnum.PRODUCT) {
                                areaOfInterestDetector.detectAreasOfInterest(
                                        pfoi,
                                        null,
                                        throwable -> getTracker().logError(
                                                "aoi_detection_error",
                                                null, null, null, throwable.getMessage())
                                );
                            }

                            if (PhotoKitUtils.INSTANCE.isPhotoDesignerPrint(photo)) {
                                getTracker().logEvent(
                                        AnalyticsInterface.Category.USER_INTERACTION,
                                        AnalyticsInterface.SubCategory.CART,
                                        "add_wall_art_to_cart",
                                        PhotoKitUtils.INSTANCE.getTemplateId(photo), null, null
                                );
                            }
                        }

                    } else if (item instanceof IProduct) {
                        // Product toggle: an order item whose only line item carries this product
                        // is removed; otherwise a new ProductFirstOrderItem is appended.
                        IProduct product = (IProduct) item;

                        for (V2OrderItem orderItem : mOrderItems) {
                            List<V2LineItem> lineItems = orderItem.getLineItems();

                            if (lineItems.size() == 1 && product.equals(lineItems.get(0).getProduct())) {
                                // The removal uses the item's index, and the method returns before
                                // the loop continues over the changed list.
                                int index = mOrderItems.indexOf(orderItem);
                                // Remove product from order
                                mOrderItems.remove(index);
                                mCartRvAdapter.updateList(mOrderItems);
                                updateCartTitle();
                                updateCartPlaceholder();
                                updatePickupButtonOverlay();

                                return;
                            }
                        }

                        // If not already in order products, add it
                        ProductFirstOrderItem productItem = new ProductFirstOrderItem(product);

                        mOrderItems.add(productItem);
                        mCartRvAdapter.updateList(mOrderItems);
                        mRvCart.smoothScrollToPosition(mOrderItems.size() - 1);
                        updateCartTitle();
                        updatePickupButtonOverlay();
                    }

                    // This point is reached only after an addition, because every removal path
                    // returns earlier. In the default flow a cart size of 1 therefore means the
                    // first item was just added, which is logged once.
                    if (categoryFlow == CategoryFlow.DEFAULT && mOrderItems.size() == 1) {
                        updateCartPlaceholder();
                        getTracker().logEvent(
                                AnalyticsInterface.Category.USER_INTERACTION,
                                AnalyticsInterface.SubCategory.CART,
                                "add_first_photo_to_cart",
                                null, null, null);
                    }

                    // Queues the debounced layout update and tries the bounce, which fires at most
                    // once per resume.
                    updatePickupButtonOverlay();
                    startButtonBounce();
                });

        compositeDisposable.add(addToCartSubscription);
    }

    @Nullable
    V2OrderItem findOrderItemForPhoto(Photo photo) {
        for (V2OrderItem orderItem : mOrderItems) {
            if (categoryFlow == CategoryFlow.PHOTO_BOOKS && photos.contains(photo)) {
                return mOrderItems.get(0);
            }

            if (GeneralUtils.INSTANCE.isTheSamePhoto(photo, (PhotoFirstOrderItem) orderItem)) {
                return orderItem;
            }
        }

        return null;
    }

    /**
     * Undoes a failed full-image download the same way a deselection would, refreshes the cart
     * views, shows and logs an error, and redraws the grids. It returns null as the Kotlin Unit
     * result so it can serve as a Kotlin function value.
     */
    private Unit onDownloadFailed(Photo photo) {
        if (categoryFlow == CategoryFlow.PHOTO_BOOKS) {
            if (photos.contains(photo)) {
                photos.remove(photo);
                if (!mOrderItems.isEmpty()) {
                    ProductFirstOrderItem productItem = (ProductFirstOrderItem) mOrderItems.get(0);
                    productItem.removePhotoFromLineItem(photo);
                }
            }
        } else {
            V2OrderItem item = findOrderItemForPhoto(photo);

            mOrderItems.remove(item);
            areaOfInterestDetector.dismissDetectingAreasOfInterestForV2OrderItem(item);
        }

        mCartRvAdapter.updateList(mOrderItems);
        updateCartTitle();
        updateCartPlaceholder();
        updatePickupButtonOverlay();

        showErrorMessage(R.string.error_failed_to_download_photo);
        getTracker().logError("remote_image_download_failed", "Failed to download the remote google image", null, null, null);
        refreshFragments();

        return null;
    }

    private void startButtonBounce() {
        // Schedules a bounce only when the cart is not empty and the flag is still set. The flag
        // is cleared first, so further calls in the same resume do nothing.
        if (mOrderItems.size() > 0 && mDisplayButtonAnimation) {
            mDisplayButtonAnimation = false;

            DisposableCompletableObserver disposableCompletableObserver = new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    // The button to bounce is chosen after the five-second delay, not when the
                    // bounce is scheduled: delivery if the cart then holds a delivery-only
                    // product, pickup otherwise.
                    ConstraintLayout activeButton = sPrinticularOrder.hasDeliveryOnlyProduct() ? mClDeliveryButton : mClPickUpButton;
                    animateView(activeButton);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            };

            // The observer goes into compositeDisposable, so the pending bounce is cancelled
            // together with the activity's other subscriptions.
            Completable.complete().delay(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(disposableCompletableObserver);

            compositeDisposable.add(disposableCompletableObserver);
        }
    }

    private void animateView(View v) {
        // The bounce runs only on a visible button; a hidden button is skipped.
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.button_bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);

        if (v.getVisibility() == View.VISIBLE) {
            v.startAnimation(myAnim);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        vibrate(this, "2");
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // The tab position maps to a source type through mEnumSourceTypes, which the adapter was
        // built from.
        mTabReselectedProcessor.onNext(mEnumSourceTypes.get(tab.getPosition()));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Allows a fragment to change the title in the tab view to display that the array adapter
     * is open.
     */
    void setTabStateAlbumShowed(EnumSourceType enumSourceType) {
        // Flips the arrow on that tab's title to point up. The tab and its custom view must
        // already exist, because there are no null checks here.
        TextView textView = mTabLayout.getTabAt(mEnumSourceTypes.indexOf(enumSourceType))
                .getCustomView().findViewById(R.id.tab_title);

        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_menu_up, 0);
    }

    void setTabStateAlbumHid(EnumSourceType enumSourceType) {
        // The reverse of setTabStateAlbumShowed, guarded against missing fields, an absent tab or
        // a missing custom view, so it is safe to call before the tabs exist.
        if (mTabLayout != null && mEnumSourceTypes != null && mTabLayout.getTabAt(mEnumSourceTypes.indexOf(enumSourceType)) != null) {
            View customView = mTabLayout.getTabAt(mEnumSourceTypes.indexOf(enumSourceType)).getCustomView();
            if (customView != null) {
                TextView textView = customView.findViewById(R.id.tab_title);

                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_menu_down, 0);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Stores the menu so later refreshes can reach it, and applies login-dependent visibility
        // on every preparation.
        this.menu = menu;
        setVisibleMenuItems(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        String eventAction = null;
        // Each entry maps to an analytics tag and, for navigation entries, to a target screen.
        // Clear cart acts in place without navigating. An unknown id logs nothing and opens
        // nothing.
        switch (item.getItemId()) {
            case R.id.menu_account:
                eventAction = AnalyticsInterface.Menu.ACCOUNT.getTag();
                intent = new Intent(this, ProfileActivity.class);
                break;
            case R.id.menu_clear_cart:
                eventAction = AnalyticsInterface.Menu.CLEAR_CART.getTag();
                clearCart();
                break;
            case R.id.menu_settings:
                eventAction = AnalyticsInterface.Menu.SETTINGS.getTag();
                intent = new Intent(this, SettingsActivity.class);
                break;
            case R.id.menu_login:
                eventAction = AnalyticsInterface.Menu.LOGIN.getTag();
                intent = new Intent(this, LoginActivity.class);
                break;
            case R.id.menu_orders:
                eventAction = AnalyticsInterface.Menu.MY_ORDERS.getTag();
                intent = new Intent(this, ViewOrdersActivity.class);
                break;
            default:
                break;
        }

        if (eventAction != null) {
            getTracker().logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.NAVIGATION,
                    "select_menu_item",
                    eventAction, null, null);
        }

        if (intent != null) {
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    private void setVisibleMenuItems(Menu menu) {
        // An empty menu returns before findItem. Logged in: account and orders are visible and
        // login is hidden. Logged out: the reverse.
        if (menu.size() <= 0) {
            return;
        }

        MenuItem loginItem = menu.findItem(R.id.menu_login);
        MenuItem accountItem = menu.findItem(R.id.menu_account);
        MenuItem ordersItem = menu.findItem(R.id.menu_orders);
        // Show login or account & orders items depending on login state.
        UserAccountSdk userAccountSdk = UserAccountSdk.getInstance(getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE));
        if (userAccountSdk.isLoggedIn()) {
            loginItem.setVisible(false);
            accountItem.setVisible(true);
            ordersItem.setVisible(true);
        } else {
            loginItem.setVisible(true);
            accountItem.setVisible(false);
            ordersItem.setVisible(false);
        }
    }

    public PublishProcessor<Object> getAddToCartPublishProcessor() {
        return mAddToCartPublishProcessor;
    }

    public PublishProcessor<EnumSourceType> getTabReselectedProcessor() {
        return mTabReselectedProcessor;
    }

    @Override
    public void changeSource(EnumSourceType source) {

        // The list is reloaded only when it is null or empty.
        if (mEnumSourceTypes == null || mEnumSourceTypes.isEmpty()) {
            mEnumSourceTypes = EnumSourceType.getSourceTypes(this);
        }

        int position = mEnumSourceTypes.indexOf(source);
        // The page change is posted, so it runs on the pager's queue after any pending work
        // instead of inside the caller.
        mViewpager.post(() -> mViewpager.setCurrentItem(position));
    }

    /**
     * On this screen, reverting to the first screen does nothing.
     */
    @Override
    protected void revertToFirstScreen() {
        // No-op
    }

    private void pickUpSelected() {
        // Logs the current pickup button setting as a lowercase tag, then sets the pickup
        // direction before the client-data check.
        ButtonSettings buttonType = ButtonInflater.INSTANCE.getButtonSettings(this, sPrinticularOrder, false);

        String tag = buttonType.name().toLowerCase();
        getTracker().logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.NAVIGATION,
                "tap_pickup_button",
                tag, null, null
        );

        vibrate(this, "1");
        this.isPickupOrder = true;
        checkPrintServiceData();
    }

    private void deliverySelected() {
        getTracker().logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.NAVIGATION,
                "tap_delivery_button",
                null, null, null);

        vibrate(this, "1");
        this.isPickupOrder = false;
        // Delivery clears the order's store before the client-data check.
        sPrinticularOrder.setStore(null, false);
        checkPrintServiceData();
    }

    private void checkPrintServiceData() {
        // Cached client data is used only when a region is selected, the client has products, and
        // the region offers a default print service for the chosen direction. For example,
        // choosing pickup when the region lacks a default pickup service leads to getClientData.
        IClientRegion region = sPrinticularOrder.getSelectedRegion();

        if (region != null && sPrinticularOrder.getClient() != null &&
                sPrinticularOrder.getClient().getClientProducts() != null &&
                !sPrinticularOrder.getClient().getClientProducts().isEmpty()) {
            boolean hasPickupPrintService = region.isPickupAvailable() && region.getDefaultPickupPrintService() != null && region.getDefaultPickupPrintService().getPrintService() != null;
            boolean hasDeliverPrintService = region.isDeliveryAvailable() && region.getDefaultDeliveryPrintService() != null && region.getDefaultDeliveryPrintService().getPrintService() != null;

            if ((isPickupOrder && hasPickupPrintService) || (!isPickupOrder && hasDeliverPrintService)) {
                onClientDataReceived();
            } else {
                getClientData();
            }
        } else {
            getClientData();
        }
    }

    private void getClientData() {
        // With no network the check shows its own dialog, and here a debug event is logged and the
        // fetch is skipped.
        if (!ErrorUtils.INSTANCE.checkNetworkAndDisplayErrorDialogIfNeeded(this, getTracker())) {
            getTracker().logEvent(
                    AnalyticsInterface.Category.DEBUG,
                    AnalyticsInterface.SubCategory.INFO,
                    "network_not_available",
                    null, null, null);
            return;
        }

        showLoading(ApiCallName.CLIENT);

        CountrySettings country = ContextExtensionsKt.getCurrentCountry(this);
        getSdk().getClientByCountry(
                country.getCountryInfo().getSlug(),
                country.getCountryInfo().getCountryCode(),
                "null,card,folded-card,template-card,photo-poster,wg-canvas,wg-poster,sticker,gift,photo-mugs,glass-stein,art-print,price-variant-f,price-variant-g,price-variant-h,price-variant-i,price-variant-j,coasters,photo-book,photo-calendar,photo-book-client-supplied-cover,photo-book-window-cover,zombie,ai-transform",
                new PrinticularCallback<V2Client>() {
                    @Override
                    public void onSuccess(V2Client client) {
                        dismissDialog();

                        // On success the client is stored, its default region becomes the
                        // selection, the print-service settings are saved, and the flow continues.
                        // A null client and a failed call both go to onClientDataError.
                        if (client != null) {
                            sPrinticularOrder.setClient(client);
                            sPrinticularOrder.setSelectedRegion(client.getDefaultRegion());
                            savePrintServiceSettings();
                            onClientDataReceived();
                        } else {
                            onClientDataError();
                        }
                    }

                    @Override
                    public void onFailure(PrinticularSdkError error) {
                        dismissDialog();
                        getTracker().logError("get_client_call_failed", null, null, error.getCode(), error.getMessage());
                        onClientDataError();
                    }
                });
    }

    private void onClientDataReceived() {
        dismissDialog();

        // A selected region is required here. If the region does not offer the chosen direction,
        // nothing happens.
        IClientRegion region = sPrinticularOrder.getSelectedRegion();

        // For pickup, the default pickup service is used only for PRODUCT_FIRST regions. Other
        // user flows clear the print service, except the photo-book flow, which keeps the current
        // one.
        if (isPickupOrder && region.isPickupAvailable()) {
            if (region.getUserFlow() == UserFlowType.PRODUCT_FIRST && region.getDefaultPickupPrintService() != null && region.getDefaultPickupPrintService().getPrintService() != null) {
                sPrinticularOrder.setPrintService(region.getDefaultPickupPrintService().getPrintService());
            } else if (categoryFlow != CategoryFlow.PHOTO_BOOKS) {
                sPrinticularOrder.setPrintService(null);
            }

            // The warning dialog's negative button continues with validateCart; when no warning
            // applies, validation runs at once.
            if (!showPickUpWarningDialogConditionMet((View v) -> validateCart()))
                validateCart();
        } else if (!isPickupOrder && region.isDeliveryAvailable()) {
            // For delivery, the region's default delivery service is used, or null when it has
            // none.
            if (region.getDefaultDeliveryPrintService() != null && region.getDefaultDeliveryPrintService().getPrintService() != null) {
                sPrinticularOrder.setPrintService(region.getDefaultDeliveryPrintService().getPrintService());
            } else {
                sPrinticularOrder.setPrintService(null);
            }

            if (!showDeliveryWarningDialogConditionMet((View v) -> validateCart()))
                validateCart();
        }
    }

    private void onClientDataError() {
        dismissDialog();
        showPrintServicesNotAvailableError();
    }

    public void checkAndRemoveMissingPhotos() {
        // Drops local photos whose file is not ready. The photo-book flow returns early when
        // nothing is chosen, and otherwise cleans both the first line item and photos.
        if (categoryFlow == CategoryFlow.PHOTO_BOOKS) {
            if (photos.isEmpty()) {
                return;
            }

            V2OrderItem productItem = mOrderItems.get(0);
            List<V2LineItem> lineItems = productItem.getLineItems();

            if (lineItems.isEmpty()) {
                return;
            }

            List<Photo> lineItemPhotos = lineItems.get(0).getPhotos();
            List<Photo> photosToRemove = new ArrayList<>();

            // Matches are collected first and removed together afterwards, so no list is changed
            // while it is being iterated.
            for (Photo photo : lineItemPhotos) {
                if (photo.isLocalPhoto() && !photo.isLocalFileReady()) {
                    photosToRemove.add(photo);
                }
            }

            lineItemPhotos.removeAll(photosToRemove);
            photos.removeAll(photosToRemove);
        } else {
            List<V2OrderItem> itemsToRemove = new ArrayList<>();

            // Designer prints are skipped. Every other item's original photo is checked, and the
            // item is removed when that photo is local but its file is not ready.
            for (V2OrderItem orderItem : mOrderItems) {
                if (orderItem.isDesignerPrint()) {
                    continue;
                }

                Photo photo = ((PhotoFirstOrderItem) orderItem).getOriginalPhoto();
                if (photo.isLocalPhoto() && !photo.isLocalFileReady()) {
                    itemsToRemove.add(orderItem);
                }
            }

            mOrderItems.removeAll(itemsToRemove);
        }

        mCartRvAdapter.updateList(mOrderItems);
        updateCartTitle();
        updateCartPlaceholder();
    }

    /**
     * Ensures that the cart holds items (and, for photo books, enough photos) before continuing.
     * Once this is verified, the flow is determined by the direction taken {@link #isPickupOrder}.
     */
    private void validateCart() {
        if (categoryFlow == CategoryFlow.PHOTO_BOOKS) {
            // The photo-book flow needs at least minPhotoCountForBooks photos; for example, 15
            // chosen with a minimum of 20 shows the dialog. The calendar wording quotes the max
            // instead. The dialog only informs and is logged as a warning; the flow stops here.
            if (mOrderItems == null || mOrderItems.isEmpty() || photos.size() < minPhotoCountForBooks) {
                String message = String.format(getString(R.string.select_more_photos_message),
                        minPhotoCountForBooks
                );

                if (GeneralUtils.INSTANCE.getSelectedCategory(this) == CategoryListItem.CALENDAR) {
                    message = String.format(getString(R.string.calendar_select_more_photos_message),
                            maxPhotoCountForBooks
                    );
                }

                new MaterialDialog.Builder(this)
                        .title(R.string.select_more_photos)
                        .content(message)
                        .positiveText(R.string.btn_ok)
                        .onPositive((dialog, which) ->  { })
                        .cancelable(true)
                        .build()
                        .show();

                DialogData data = new DialogData(
                        System.currentTimeMillis(),
                        DialogType.WARNING,
                        getString(R.string.select_more_photos),
                        null,
                        null, null
                );

                setDialogData(data);
                getTracker().logDialog(data);

                return;
            }
        } else if (mOrderItems == null || mOrderItems.isEmpty()) {
            // Other flows only need a non-empty cart. The snackbar is anchored to the pickup
            // button.
            ErrorUtils.INSTANCE.displaySnackBar(mClPickUpButton, R.string.error_cart_empty);
            getTracker().logEvent(
                    AnalyticsInterface.Category.DEBUG,
                    AnalyticsInterface.SubCategory.INFO,
                    "proceed_with_empty_cart",
                    "User clicked print-to btn with empty cart", null, null);
            return;
        }

        determineFlow();
    }

    /**
     * Continues with the pickup or delivery flow for the selected region, or fetches the print
     * services again when no region is selected.
     */
    private void determineFlow() {
        IClientRegion region = sPrinticularOrder.getSelectedRegion();

        // With no region, the flow stops and print services are fetched again, showing a progress
        // dialog.
        if (region == null) {
            showPrintServicesNotAvailableError();
            return;
        }

        if (isPickupOrder) {
            determineFlowPickup(region);
        } else {
            determineFlowDelivery(region);
        }
    }

    private void determineFlowPickup(IClientRegion region) {
        // PRODUCT_FIRST regions continue with their default pickup print service, or show a
        // snackbar and log an error when there is none. Every other user flow goes to store search
        // first.
        if (region.getUserFlow() == UserFlowType.PRODUCT_FIRST) {
            IClientRegionPrintService defaultPickupPrintService = region.getDefaultPickupPrintService();
            if (defaultPickupPrintService != null && defaultPickupPrintService.getPrintService() != null) {
                handlePickupPrintService(defaultPickupPrintService.getPrintService());
            } else {
                ErrorUtils.INSTANCE.displaySnackBar(mClPickUpButton, R.string.error_pickup_not_available);
                getTracker().logError("pickup_not_available", null, null, null, null);
            }
        } else {
            goToNextScreen(StoreSearchActivityKotlin.class);
        }
    }

    private void handlePickupPrintService(IPrintService printService) {
        // PICKUP resets order details that do not fit the new service, then opens size selection.
        // Fulfillment types other than PICKUP and KIOSK do nothing.
        if (printService.getFulfillmentType() == FulfillmentType.PICKUP) {
            removeOrderDetailsIfNotApplicable(printService);
            goToNextScreen(ChooseSizeActivity.class);
        } else if (printService.getFulfillmentType() == FulfillmentType.KIOSK) {
            // KIOSK needs exactly one payment configuration. With one, it is stored, a product is
            // added to the order items if needed, order placement opens, and the background upload
            // starts. With zero or several configurations, a general error snackbar is shown.
            removeOrderDetailsIfNotApplicable(printService);

            List<PaymentConfiguration> paymentConfigs = ClientPrintServiceUtils.INSTANCE.getPaymentConfigs(sPrinticularOrder);
            if (paymentConfigs.size() == 1) {
                sPrinticularOrder.setPaymentConfig(paymentConfigs.get(0));

                List<IProduct> products = PrintServiceUtils.INSTANCE.getProducts(this, sPrinticularOrder);

                CategoryListItem categoryListItem = GeneralUtils.INSTANCE.getSelectedCategory(this);
                ProductUtils.INSTANCE.addProductToOrderItemIfNeeded(
                        sPrinticularOrder,
                        products,
                        FirebaseSettings.INSTANCE.enableDesignerPrintProductSetting(this),
                        categoryListItem);
                // The upload that follows uses the REPLACE policy, under which WorkManager
                // replaces pending work that has the same unique name.
                goToNextScreen(PlaceOrderNewActivity.class);

                // Background upload is only started for Kiosk.
                UploadWorker.Companion.startBackgroundUpload(getApplicationContext(), ExistingWorkPolicy.REPLACE);
            } else {
                ErrorUtils.INSTANCE.displaySnackBar(mClRoot, R.string.error_general);
            }
        }
    }

    private void determineFlowDelivery(IClientRegion region) {
        // Continues only when the region has a default delivery print service; otherwise a
        // snackbar is shown and an error logged.
        IClientRegionPrintService deliveryPrintService = region.getDefaultDeliveryPrintService();
        if (deliveryPrintService != null && deliveryPrintService.getPrintService() != null) {
            handleDeliveryPrintService(deliveryPrintService.getPrintService());
        } else {
            ErrorUtils.INSTANCE.displaySnackBar(mClPickUpButton, R.string.error_delivery_not_available);
            getTracker().logError("delivery_not_available", null, null, null, null);
        }
    }

    private boolean showPickUpWarningDialogConditionMet(View.OnClickListener listener) {
        // Looks up the PickupWarning content for this order. If it exists and all its conditions
        // hold, a transparent custom dialog is built, logged and shown, and true is returned so
        // the caller does not validate now. It returns false when no warning applies.
        boolean conditionsAreMet = false;
        ContentRepository contentRepository = new ContentRepository();
        Content pickUpWarningDialog = contentRepository.getPromoInformation("PickupWarning", sPrinticularOrder, this);
        if (pickUpWarningDialog != null && pickUpWarningDialog.doesMeetAllConditions(sPrinticularOrder)) {
            PromoDialogViewHolder promoDialogViewHolder = new PromoDialogViewHolder();
            // The positive button only logs and dismisses, which leaves the user on this screen.
            // The negative button logs, dismisses and runs the listener, which continues to cart
            // validation.
            promoDialogViewHolder.initPickUpWarningDialog(this, pickUpWarningDialog,
                    (View view) -> {
                        getTracker().logEvent(
                                AnalyticsInterface.Category.USER_INTERACTION,
                                AnalyticsInterface.SubCategory.TMOBILE,
                                "tap_tmobile_dialog_positive_button",
                                "PickupWarning_" + ((Button)view).getText().toString(),
                                null, null
                        );
                        dismissDialog();
                    },
                    (View view) -> {
                        getTracker().logEvent(
                                AnalyticsInterface.Category.USER_INTERACTION,
                                AnalyticsInterface.SubCategory.TMOBILE,
                                "tap_tmobile_dialog_negative_button",
                                "PickupWarning_" + ((Button)view).getText().toString(),
                                null, null
                        );
                        dismissDialog();
                        listener.onClick(view);
                    });

            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.customView(promoDialogViewHolder.getView(), false)
                    .backgroundColorRes(R.color.colorTransparent);

            conditionsAreMet = true;
            setDialog(builder.cancelable(true).build());

            if (getDialog() != null) {
                String message = null;

                if (pickUpWarningDialog.getDialogViewData() != null) {
                    message = pickUpWarningDialog.getDialogViewData().getTitleText();
                }

                DialogData data = new DialogData(
                        System.currentTimeMillis(),
                        DialogType.WARNING,
                        message,
                        null,
                        null, null
                );

                setDialogData(data);
                getTracker().logDialog(data);
                getDialog().show();
            }
        }

        return conditionsAreMet;
    }

    private boolean showDeliveryWarningDialogConditionMet(View.OnClickListener listener) {
        // Same as the pickup variant but with DeliveryWarning content and tags. After building the
        // dialog it also marks a dialog as showing.
        boolean conditionsAreMet = false;
        ContentRepository contentRepository = new ContentRepository();
        Content deliveryWarningDialog = contentRepository.getPromoInformation("DeliveryWarning", sPrinticularOrder, this);
        if (deliveryWarningDialog != null && deliveryWarningDialog.doesMeetAllConditions(sPrinticularOrder)) {
            PromoDialogViewHolder promoDialogViewHolder = new PromoDialogViewHolder();
            promoDialogViewHolder.initDeliveryWarningDialog(this, deliveryWarningDialog,
                    (View view) -> {
                        getTracker().logEvent(
                                AnalyticsInterface.Category.USER_INTERACTION,
                                AnalyticsInterface.SubCategory.TMOBILE,
                                "tap_tmobile_dialog_positive_button",
                                "DeliveryWarning_" + ((Button)view).getText().toString(),
                                null, null
                        );
                        dismissDialog();
                    },
                    (View view) -> {
                        getTracker().logEvent(
                                AnalyticsInterface.Category.USER_INTERACTION,
                                AnalyticsInterface.SubCategory.TMOBILE,
                                "tap_tmobile_dialog_negative_button",
                                "DeliveryWarning_" + ((Button)view).getText().toString(),
                                null, null
                        );

                        dismissDialog();
                        listener.onClick(view);
                    });

            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.customView(promoDialogViewHolder.getView(), false)
                    .backgroundColorRes(R.color.colorTransparent);

            conditionsAreMet = true;
            setDialog(builder.cancelable(true).build());

            if (getDialog() != null) {
                String message = null;

                if (deliveryWarningDialog.getDialogViewData() != null) {
                    message = deliveryWarningDialog.getDialogViewData().getTitleText();
                }

                DialogData data = new DialogData(
                        System.currentTimeMillis(),
                        DialogType.WARNING,
                        message,
                        null,
                        null, null
                );

                setDialogData(data);
                getTracker().logDialog(data);

                getDialog().show();
            }
            setShowingDialog(true);
        }

        return conditionsAreMet;
    }

    private void showPrintServicesNotAvailableError() {
        // Shows a progress dialog and asks the presenter to fetch print services for the current
        // country when needed.
        showProgressDialog(null);
        CountrySettings countrySettings = ContextExtensionsKt.getCurrentCountry(this);
        baseActivityPresenter.getPrintServiceIfNeed(
                countrySettings.getCountryInfo().getSlug(),
                countrySettings.getCountryInfo().getCountryCode(),
                this.getCacheDir().getPath()
        );
    }

    private void handleDeliveryPrintService(IPrintService printService) {
        // Does nothing when the service has no products. Otherwise the order is reset if the print
        // service changes, the new service is stored, and size selection opens.
        if (printService.getProducts() == null || printService.getProducts().isEmpty()) {
            return;
        }

        removeOrderDetailsIfNotApplicable(printService);
        sPrinticularOrder.setPrintService(printService);
        goToNextScreen(ChooseSizeActivity.class);
    }

    private List<IProduct> getPhotobookProducts() {
        // Collects products whose category id is among the selected category's ids. finish is
        // requested when no category is selected, and again when a region yields no products, but
        // the list is still returned to the caller.
        CategoryListItem categoryListItem = GeneralUtils.INSTANCE.getSelectedCategory(this);
        List<IProduct> products = new ArrayList<>();
        if (categoryListItem == null) {
            finish();
        }

        IClientRegion region = sPrinticularOrder.getSelectedRegion();
        if (region != null) {
            // This local direction comes from the stored settings, not from the field set by the
            // pickup and delivery buttons.
            boolean isPickupOrder = GeneralUtils.INSTANCE.isPickupOrder(this);
            if (isPickupOrder && region.getUserFlow() == UserFlowType.STORE_FIRST) {
                // Get the products for this region and for fulfillment set pickup
                List<IClientRegionPrintService> clientRegionPrintServices = region.getClientRegionPrintServices();

                // Store-first pickup regions scan every PICKUP print service in the region instead
                // of only the default one.
                if (clientRegionPrintServices != null) {
                    for (IClientRegionPrintService clientRegionPrintService : clientRegionPrintServices) {
                        IPrintService printService = clientRegionPrintService.getPrintService();

                        if (printService != null && printService.getProducts() != null && printService.getFulfillmentType() == FulfillmentType.PICKUP) {
                            for (IProduct product : printService.getProducts()) {
                                if (categoryListItem.getCategoryIds().contains(product.getCategoryId())) {
                                    products.add(product);
                                }
                            }
                        }
                    }
                }
            } else {
                // Use the region's default print service for the fulfillment type
                IPrintService printService;
                // Other cases use the region's default print service for the stored direction.
                if (isPickupOrder) {
                    printService = region.getDefaultPickupPrintService().getPrintService();
                } else {
                    printService = region.getDefaultDeliveryPrintService().getPrintService();
                }

                if (printService != null) {
                    for (IProduct product : printService.getProducts()) {
                        if (categoryListItem.getCategoryIds().contains(product.getCategoryId())) {
                            products.add(product);
                        }
                    }
                }
            }

            if (products.isEmpty()) {
                finish();
            }

            return products;
        }

        // With no region, a client fetch starts and the empty list is returned at once. The fetch
        // callbacks only dismiss the dialog and log failures.
        showProgressDialog(ApiCallName.CLIENT);

        CountrySettings country = ContextExtensionsKt.getCurrentCountry(this);
        getSdk().getClientByCountry(
                country.getCountryInfo().getSlug(),
                country.getCountryInfo().getCountryCode(),
                "null,card,folded-card,template-card,photo-poster,wg-canvas,wg-poster,sticker,gift,photo-mugs,glass-stein,art-print,price-variant-f,price-variant-g,price-variant-h,price-variant-i,price-variant-j,coasters,photo-book,photo-calendar,photo-book-client-supplied-cover,photo-book-window-cover,zombie,ai-transform",
                new PrinticularCallback<V2Client>() {
                    @Override
                    public void onSuccess(V2Client client) {
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(PrinticularSdkError error) {
                        dismissDialog();
                        getTracker().logError("get_client_call_failed", null, null, error.getCode(), error.getMessage());
                    }
                });

        return products;
    }

    public int getMaxPhotoCountForBooks() {
        return maxPhotoCountForBooks;
    }

    private void goToNextScreen(Class nextScreen) {
        // The photo-book flow always opens the book editor, whatever screen was requested, and
        // waits on downloads first while the queue is not empty.
        if (categoryFlow == CategoryFlow.PHOTO_BOOKS) {
            if (getDownloadQueueSize() > 0) {
                MonitorDownloadsTask task = new MonitorDownloadsTask(PhotoBookEditActivity.class);
                task.execute();
            } else {
                Intent intent = new Intent(this, PhotoBookEditActivity.class);
                startActivity(intent);
            }

            return;
        }

        // Other flows wait for downloads only when the cart holds a photo-first item from the
        // GOOGLE source; otherwise the requested screen opens at once.
        if (checkGooglePhotosInOrderItems()) {
            MonitorDownloadsTask task = new MonitorDownloadsTask(nextScreen);
            task.execute();
        } else {
            Intent intent = new Intent(this, nextScreen);
            startActivity(intent);
        }
    }

    private boolean checkGooglePhotosInOrderItems() {
        // Only PhotoFirstOrderItem entries are checked, and the first one whose original photo has
        // the GOOGLE source type returns true.
        for (V2OrderItem orderItem : mOrderItems) {
            if (orderItem instanceof PhotoFirstOrderItem) {
                PhotoFirstOrderItem photoFirstOrderItem = (PhotoFirstOrderItem) orderItem;
                if (photoFirstOrderItem.getOriginalPhoto().getSourceType() == SourceTypeEnum.GOOGLE) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getAnalyticsName() {
        return "AddPhotoScreen";
    }

    /**
     * Launches the {@link ZoomedCartActivityKotlin}
     *
     * @param position The photo to display by default
     */
    @Override
    public void onItemClick(int position) {
        // Opens the zoomed cart at the tapped position with the designer-print preview turned on.
        Intent intent = new Intent(this, ZoomedCartActivityKotlin.class);
        intent.putExtra("com.galvaren.printicular.imagelocation", position);
        intent.putExtra("com.galvaren.printicular.showdesignerprintpreview", true);
        startActivity(intent);
    }

    private void vibrate(Context context, String size) {
        // Passes the size string to VibrationService unchanged; VibrationService decides whether
        // to vibrate at all.
        VibrationService.INSTANCE.vibrateIfRequired(context, size);
    }

    private void removeOrderDetailsIfNotApplicable(IPrintService newService) {
        // The order is reset, keeping its photos, only when a print service was already set and
        // its id differs from the new one. A first selection, or the same id, leaves the order as
        // it is.
        if (sPrinticularOrder.getPrintService() != null) {
            if (!sPrinticularOrder.getPrintService().getId().equals(newService.getId())) {
                sPrinticularOrder.resetAndKeepPhotos();
            }
        }
    }

    /**
     * Waits in the background until the remote image downloads have finished, then opens the
     * given screen or shows an error if some downloads are still pending.
     */
    private class MonitorDownloadsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set when the task starts, in onPreExecute.
         */
        private long startTime;
        private final Class nextScreen;

        /**
         * Keeps the screen to open once the downloads are done.
         */
        public MonitorDownloadsTask(Class nextScreen) {
            this.nextScreen = nextScreen;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            startTime = System.currentTimeMillis();
            showProgressDialog(null);

            retryDownloads();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Polls on a worker thread, sleeping DOWNLOAD_MONITOR_SLEEP between checks. An
            // interrupt is printed and polling carries on.
            while (isDownloadingRemoteImages()) {
                try {
                    Thread.sleep(BaseActivityKotlin.DOWNLOAD_MONITOR_SLEEP);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Back on the main thread: the screen opens only if the download queue is empty;
            // otherwise a general error dialog is shown and the failure is logged.
            super.onPostExecute(aVoid);

            dismissDialog();

            if (getDownloadQueueSize() == 0) {
                startActivity(new Intent(AddPhotosActivity.this, nextScreen));
            } else {
                ErrorUtils.INSTANCE.displayGeneralErrorDialog(
                        AddPhotosActivity.this, getString(R.string.error_general),
                        getTracker(), DialogType.ERROR, null, null, null
                );
                getTracker().logError("remote_image_download_failed", "Failed to download all the remote images", null, null, null);
            }
        }
    }

}
