/*
 * Base class for the app's screens. It keeps one order object in a static field that every
 * subclass shares, and it stops a screen from starting without order data. onCreate reloads the
 * order from a file after a recreation, restarts the app if the order has no items, and fetches
 * print services when none are cached, pushing product lists to the application's processor.
 * onResume logs the screen and checks the version blacklist, onPause saves the order through a
 * worker, and onStop clears subscriptions and any open dialog.
 */
package com.zenvatia.printicularandroid.screen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvaren.printicularsdk.PrinticularSDK;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.PrintService;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.Version;
import com.zenvatia.printicularandroid.PrinticularApplication;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker;
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.service.ordersaver.OrderRetainerWorker;
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils;
import com.zenvatia.printicularandroid.util.FileUtil;
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings;
import com.zenvatia.printicularandroid.util.FixedProductUtils;
import com.zenvatia.printicularandroid.util.PromoUtils;
import com.zenvatia.printicularandroid.util.SpecialProductValidator;

import io.reactivex.Notification;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import moe.banana.jsonapi2.ArrayDocument;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Static, so every subclass instance reads and writes the same order; each onCreate that
	 * passes the readiness check sets it again from PrinticularApplication.
	 */
	protected static PrinticularOrder sPrinticularOrder;
	public static final String KEY_PRINTICULAR_ORDER_SINGLETON = "PRINTICULAR_SINGLETON";
	public static final String KEY_DELIVERY_DIALOG = "DELIVERY";
	/**
	 * Set while dialog should be on screen; the progress dialog, dismissDialog, onStop and the
	 * blacklist dialog all update it together with dialog.
	 */
	protected boolean isShowingDialog = false;
	protected MaterialDialog dialog;
	protected AnalyticsTracker mTracker;
	protected CompositeDisposable mCompositeDisposable;
	protected PromoUtils promoUtils = new PromoUtils();
    protected boolean mIsAppReady;

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written on every save so that onCreate can read the order back under the same key after
		// the process has been killed and recreated.
		FileUtil.writeObjectToFile(this, sPrinticularOrder, KEY_PRINTICULAR_ORDER_SINGLETON);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Restores only when the system recreates the activity and the static order is gone. The
        // order goes to the application before the readiness check below, because that check reads
        // the application's order.
        if (savedInstanceState != null && sPrinticularOrder == null) {
            sPrinticularOrder = (PrinticularOrder) FileUtil.readObjectFromFile(this, KEY_PRINTICULAR_ORDER_SINGLETON);
            PrinticularApplication.restorePrinticularOrder(sPrinticularOrder);
            Timber.i("savedInstanceState is not null, restored sPrinticularOrder");
        }

        // Ready means the order has at least one item, unless the subclass implements
        // AlwaysReadyActivity, which skips that check.
        mIsAppReady = isAppDataReady() || this instanceof AlwaysReadyActivity;

        if (!mIsAppReady) {
            // Returning here skips the setup below, so mTracker and mCompositeDisposable stay
            // unset for this instance.
            restartApp();
            finish();
            return;
        }

		sPrinticularOrder = PrinticularApplication.getPrinticularOrder();
		mTracker = ((PrinticularApplication) getApplication()).getAnalyticsTracker();
		mCompositeDisposable = new CompositeDisposable();

		getPrintServiceIfNeed();
	}

	private void getPrintServiceIfNeed() {
		List<PrintService> printServices = sPrinticularOrder.getAvailablePrintServices(this);

		// The network call is made only when the order reports no print services, whether null or
		// empty.
		if (printServices == null || printServices.size() <= 0) {
			getSdk().getPrintServices("null,card,template-card,photo-poster,wg-canvas,wg-poster,sticker,gift", new PrinticularCallback<ArrayDocument<PrintService>>() {
				@Override
				public void onSuccess(ArrayDocument<PrintService> response) {
					// Stored first; then the special product check runs and the sticker and gift
					// lists go to the application's processor as two separate onNext
					// notifications, stickers first.
					sPrinticularOrder.setAvailablePrintServices(response);
					new SpecialProductValidator((PrinticularApplication)getApplication()).checkSpecialProductAvailability();
					List<Product> stickerList = FixedProductUtils.Companion.getStickerProducts(BaseActivity.this, PrinticularApplication.getPrinticularOrder());
					List<Product> giftList = FixedProductUtils.Companion.getGiftProducts(BaseActivity.this, PrinticularApplication.getPrinticularOrder());
					((PrinticularApplication)getApplication()).mProductProcessor.onNext(Notification.createOnNext(stickerList));
					((PrinticularApplication)getApplication()).mProductProcessor.onNext(Notification.createOnNext(giftList));

					ClientPrintServiceUtils.setAvailableClientPrintServices(response.getIncluded(), sPrinticularOrder);
				}

				@Override
				public void onFailure(PrinticularSdkError error) {
					// The error is logged and also pushed as an error notification, so subscribers
					// to the processor hear of the failure instead of waiting for products.
					mTracker.logError("init_printservice_failed", error.getMsg());
					((PrinticularApplication)getApplication()).mProductProcessor.onNext(Notification.createOnError(error));
				}
			});
		}
	}

	protected abstract String getAnalyticsName();

	@Override
	protected void onResume() {
		super.onResume();
		String name = getAnalyticsName();
		mTracker.logScreen(name);
		// Runs on every resume, so the blacklist is fetched again each time the screen returns to
		// the foreground.
		isAppBlacklisted();
	}


	@Override
	protected void onStop() {
		super.onStop();

		// clear disposes current subscriptions but keeps the container usable, so later
		// subscriptions can still be added to it.
		mCompositeDisposable.clear();
		if (dialog != null) {
			if (isShowingDialog) {
				dialog.dismiss();
				isShowingDialog = false;
			}
			dialog = null;
		}
	}

	@Override
	protected void onPause() {
	    OrderRetainerWorker.Companion.orderRetainerSave(getApplicationContext());
	    super.onPause();
    }

	protected void logPrintButtonClicked() {
		// For example, an analytics name of cart and a print service id of abc give the label
		// clicked_print_cart_abc.
		String label = "clicked_print_" + getAnalyticsName() + "_" + sPrinticularOrder.getCurrentPrintServiceIdOrEmpty();
		mTracker.logEvent("ORDER", label, getAnalyticsName() + ": an user clicked print btn", null);
	}

	public void showProgressDialog() {
		// A visible dialog is dismissed before it is replaced, and a flag left set without a
		// dialog is reset.
		if (isShowingDialog && dialog != null) {
			dialog.dismiss();
		} else if (isShowingDialog && dialog == null) {
			isShowingDialog = false;
		}

		dialog = new MaterialDialog.Builder(this)
				.content(R.string.please_wait)
				.progress(true, 0)
				.cancelable(false)
				.build();

		isShowingDialog = true;
		dialog.show();
	}

	public void dismissDialog() {
		// A dialog tagged as the delivery dialog is left open; any other dialog is dismissed and
		// the flag is cleared.
		if (dialog != null && dialog.getTag() != null && dialog.getTag().equals(KEY_DELIVERY_DIALOG)) {
			return;
		}
		isShowingDialog = false;
		if (dialog != null) {
			dialog.dismiss();
		}
	}

    protected boolean isAppDataReady() {
        List<OrderItem> orderItems = PrinticularApplication.getPrinticularOrder().getOrderItems();
        // A null item list and an empty one both count as not ready.
        boolean isAppDataReady = orderItems != null && orderItems.size() != 0;

        if (isAppDataReady) {
            Timber.i("App is fine");
        } else {
            Timber.e("App should restart");
        }

        return isAppDataReady;
    }

    private void restartApp() {
        ((PrinticularApplication) getApplication()).resetOrder();
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.setAction(Intent.ACTION_VIEW);
        startActivity(i);
    }

	protected PrinticularSDK getSdk() {
		// Picks the shared SDK instance by a remote setting: with the new uploader enabled it is
		// built from the named private preferences, otherwise from the activity context.
		return FirebaseSettings.isNewUploaderEnabled(this)
				? PrinticularSDK.shared(getSharedPreferences("com.galvaren.printicular", MODE_PRIVATE))
				: PrinticularSDK.shared(this);
	}

	protected boolean removeInvalidPhotos() {
		boolean removed = false;
		// Removing through the iterator drops items during the loop without a
		// ConcurrentModificationException; the change applies to the shared order.
		Iterator<OrderItem> item = sPrinticularOrder.getOrderItems().iterator();
		while (item.hasNext()) {
			if (!item.next().getPhoto().isValid()) {
				item.remove();
				removed = true;
			}
		}
		return removed;
	}

	public void hideKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	protected void revertToFirstScreen() {
		// finish is called first, so this activity leaves the back stack and AddPhotosActivity
		// opens above whatever was below it.
		finish();
		Intent launchAddPhotos = new Intent(this, AddPhotosActivity.class);
		startActivity(launchAddPhotos);
	}

	private void isAppBlacklisted() {
		PrinticularSDK.shared(this).getVersionBlacklist(new PrinticularCallback<Version>() {
			@Override
			public void onSuccess(Version response) {
				boolean isBlacklisted = false;

				// Stops at the first entry that matches, since one match is enough to show the
				// dialog.
				for (String version : response.getBlackList()) {
					if (isVersionBlacklisted(version)) {
						isBlacklisted = true;
						break;
					}
				}

				if (isBlacklisted){
					showBlacklistDialog();
				}
			}

			@Override
			public void onFailure(PrinticularSdkError error) {
				mTracker.logError("CONFIG", "Failed to get version blacklist");
			}
		});
	}

	private boolean isVersionBlacklisted(String version) {
		// Each entry is used as a regular expression that must match the whole string below, not
		// just part of it; an entry that is not valid regex syntax throws PatternSyntaxException.
		Pattern misRegex = Pattern.compile(version);
		Matcher matcher = misRegex.matcher("9.0.0");
		return matcher.matches();
	}

	private void showBlacklistDialog() {
		if (isShowingDialog && dialog != null) {
			dialog.dismiss();
		} else if (isShowingDialog && dialog == null) {
			isShowingDialog = false;
		}

		if (!isShowingDialog) {
			View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_blacklist_version, null);
			Button mButtonGotIt = dialogView.findViewById(R.id.button_okay_got_it);

			mButtonGotIt.setOnClickListener(v -> {
                // Opens the store app's market URI first and falls back to the web store page when
                // no activity can handle that URI.
                final String appPackageName = getPackageName();
                isShowingDialog = false;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            });

			dialog = new MaterialDialog.Builder(BaseActivity.this)
					.positiveColor(R.color.colorAccent)
					.customView(dialogView, false)
					.cancelable(false)
					.build();

			// The flag is set only when the dialog is actually shown, which does not happen while
			// the activity is finishing.
			if (!isFinishing()) {
				isShowingDialog = true;
				dialog.show();
			}
		}
	}
}
