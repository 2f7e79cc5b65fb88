/*
 * Abstract base activity that checks for Firebase Dynamic Link data each time it resumes. A link
 * whose "promotion_id" query parameter is non-empty has that content fetched through the SDK. The
 * content is stored on the shared sPrinticularOrder and handed to showPromoDialog. showPromoDialog
 * either marks the dialog as owed and reverts to the first screen, or builds and shows the
 * "Landing" promo dialog when its conditions hold for the order. It uses the dialog and
 * showing-flag state held by the base activity.
 */
package com.zenvatia.printicularandroid.screen;

import android.net.Uri;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.content.Content;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface;
import com.zenvatia.printicularandroid.model.ContentRepository;
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin;
import com.zenvatia.printicularandroid.ui.PromoDialogViewHolder;

import timber.log.Timber;

public abstract class DynamicLinkActivity extends BaseActivityKotlin {

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume with the same intent, so a link is looked up again each time
        // the activity returns to the foreground.
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(getIntent())
            .addOnSuccessListener(this::onSuccess)
            .addOnFailureListener(this::onFailure);
    }

    public void onFailure(@NonNull Exception e) {
        Timber.e("No Dynamic Links", e);
        // Only the exception message is reported; no code or category is passed.
        getTracker().logError("failed_to_get_dynamic_link", null, null, null, e.getMessage());
    }

    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
        // Null means the intent carried no dynamic link. A missing or empty promotion_id below
        // also ends silently.
        if (pendingDynamicLinkData == null) {
            return;
        }

        final Uri deepLink = pendingDynamicLinkData.getLink();

        String promotionId = deepLink.getQueryParameter("promotion_id");

        if (promotionId == null || promotionId.isEmpty()) {
            return;
        }

        // This is asynchronous. On success the content is stored on the order before the dialog is
        // built, and ignoreRedirect is false so the content's redirect flag is honoured.
        getSdk().getContent(promotionId, new PrinticularCallback<Content>() {

            @Override
            public void onSuccess(Content content) {
                sPrinticularOrder.setContent(content);

                showPromoDialog(content, false);
            }

            @Override
            public void onFailure(@NonNull PrinticularSdkError e) {
                Timber.e("No Dynamic Links", e);
                getTracker().logError("failed_to_get_dynamic_link_content", null, null, e.getCode(), e.getMessage());
            }
        });
    }

    public void showPromoDialog(@NonNull Content content, boolean ignoreRedirect) {
        // A set flag with no dialog object is treated as stale and reset, so the check below can
        // pass.
        if (isShowingDialog() && getDialog() != null) {
            getDialog().dismiss();
        } else if (isShowingDialog() && getDialog() == null) {
            setShowingDialog(false);
        }

        if (!isShowingDialog()) {
            // On redirect the order records that the promo dialog is still owed. Callers pass
            // ignoreRedirect true to show it on the current screen instead.
            if (content.getContentData().isRedirectToFirstScreen() && !ignoreRedirect) {
                sPrinticularOrder.setShouldShowPromoDialog(true);
                revertToFirstScreen();
            } else {
                sPrinticularOrder.setShouldShowPromoDialog(false);

                ContentRepository repository = new ContentRepository();
                // Promo data is looked up for the "Landing" placement. No dialog is built unless
                // it exists and every condition holds for the current order.
                com.zenvatia.printicularandroid.model.conditiondata.Content promoInformation = repository.getPromoInformation("Landing", sPrinticularOrder, this);
                if (promoInformation != null && promoInformation.doesMeetAllConditions(sPrinticularOrder)) {
                    final PromoDialogViewHolder promoViewHolder = new PromoDialogViewHolder();
                    promoViewHolder.initPromoDialog(this, promoInformation, view -> {
                        // The event label joins the placement and the tapped button's text, for
                        // example "Landing_OK" for a button reading OK.
                        getTracker().logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.TMOBILE,
                            "tap_tmobile_dialog_positive_button", "Landing" + "_" + ((Button) view).getText().toString(), null, null);

                        if (getDialog() != null) {
                            getDialog().dismiss();
                        }
                    });

                    setDialog(new MaterialDialog.Builder(this).customView(promoViewHolder.getView(), false).backgroundColorRes(R.color.colorTransparent)
                        .cancelable(true).build());

                    // Showing a dialog for a finishing activity can fail on Android. Skipping it
                    // also means the view event is not logged and the flag stays unset.
                    if (!isFinishing()) {
                        getTracker().logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.TMOBILE,
                            "view_tmobile_dialog", "Landing", null, null);
                        setShowingDialog(true);

                        if (getDialog() != null) {
                            getDialog().show();
                        }
                    }
                }
            }
        }
    }
}
