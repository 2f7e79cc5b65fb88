/*
 * Builds the content view for a dynamic promo or warning dialog from server-supplied dialog data,
 * without showing the dialog itself. Each public init* method funnels into initWarningDialog,
 * which inflates a fresh layout, picks a banner image, applies title and body text and colours,
 * and shows or hides each button depending on whether it has text. The discount variant then
 * rewrites the body text with quantities computed from the order. One of the init* methods must
 * run before getView, because the view and widget fields are only assigned during inflation and
 * each call replaces them.
 */
package com.zenvatia.printicularandroid.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.galvaren.printicularsdk.model.jsonapi.content.ContentButton;
import com.galvaren.printicularsdk.model.jsonapi.content.Image;
import com.zenvatia.printicularandroid.GlideApp;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.extensions.ContextExtensionsKt;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.model.conditiondata.Content;
import com.zenvatia.printicularandroid.model.conditiondata.requirements.Condition;
import com.zenvatia.printicularandroid.model.conditiondata.requirements.ConditionType;
import com.zenvatia.printicularandroid.model.conditiondata.requirements.MinimumProductForOrderRequirement;
import com.zenvatia.printicularandroid.model.conditiondata.viewdata.DialogViewData;

public class PromoDialogViewHolder {
    private static final String TAG = PromoDialogViewHolder.class.getSimpleName();

    private Button buttonPositive;
    private Button buttonNegative;
    private TextView title;
    private TextView bodyText;
    private ImageView imageView;
    private ConstraintLayout constraintLayout;

    /**
     * Root of the inflated layout, null until an init* method has run and replaced by a new
     * inflation on every call.
     */
    private View view;


    /**
     * Inflates with no parent, so the root's layout parameters are not resolved against a
     * container; the lint warning for that is suppressed, and whoever takes getView() supplies the
     * parent.
     */
    @SuppressLint("InflateParams")
    private void init(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_promo, null);
        buttonPositive = view.findViewById(R.id.button_positive);
        buttonNegative = view.findViewById(R.id.button_negative);
        title = view.findViewById(R.id.text_view_title);
        bodyText = view.findViewById(R.id.text_view_text);
        imageView = view.findViewById(R.id.image_view_logo);
        constraintLayout = view.findViewById(R.id.constraint_layout_promo);
    }

    /**
     * Returns without inflating anything when the content has no dialog data, so getView keeps its
     * previous value. The negative listener is null here, so a negative button that has text still
     * shows but has no click action.
     */
    public void initPromoDialog(Context context, Content content,
                                View.OnClickListener onPositiveClickListener) {
        DialogViewData dialogViewData = content.getDialogViewData();
        if (dialogViewData == null) {
            return;
        }
        initWarningDialog(context, dialogViewData, onPositiveClickListener, null);
    }

    private void initWarningDialog(Context context, DialogViewData dialogViewData,
                                   View.OnClickListener onPositiveClickListener,
                                   View.OnClickListener onNegativeClickListener) {
        // Inflation has to come first, because every setter below writes to the widget fields that
        // init assigns.
        init(context);

        // Banner sources are checked in order: a server Image object first, then a drawable
        // resource id greater than zero, then a URL string; only the first one present is tried.
        if (dialogViewData.getImage() != null) {
            setBannerImage(context, dialogViewData.getImage());
        } else if (dialogViewData.getImageDrawable() != null
                && dialogViewData.getImageDrawable() > 0) {
            setBannerImage(context, dialogViewData.getImageDrawable());
        } else if (dialogViewData.getImageResource() != null
                && !dialogViewData.getImageResource().isEmpty()) {
            setBannerImage(context, dialogViewData.getImageResource());
        }
        setTitleText(dialogViewData.getTitleText());
        setTitleTextColor(dialogViewData.getTitleTextColor());
        setBodyText(dialogViewData.getMessageText());
        setBodyTextColor(dialogViewData.getMessageTextColor());

        ContentButton positiveButton = dialogViewData.getPositiveButton();
        // A button is shown only when it has non-empty text; its colour and text colour are
        // applied only when given, so missing values leave the layout's defaults.
        if (positiveButton != null && positiveButton.getButtonText() != null
                && !positiveButton.getButtonText().isEmpty()) {
            buttonPositive.setVisibility(View.VISIBLE);
            if (positiveButton.getButtonColor() != null
                    && !positiveButton.getButtonColor().isEmpty()) {
                setPositiveButtonColor(positiveButton.getButtonColor());
            }
            if (positiveButton.getButtonText() != null && !positiveButton.getButtonText().isEmpty()) {
                setPositiveButtonText(positiveButton.getButtonText());
            }
            if (positiveButton.getButtonTextColor() != null
                    && !positiveButton.getButtonTextColor().isEmpty()) {
                setPositiveButtonTextColor(positiveButton.getButtonTextColor());
            }
            setPositiveButtonOnClickListener(onPositiveClickListener);
        } else {
            buttonPositive.setVisibility(View.GONE);
        }


        // Same rules as the positive button; a null listener, as passed by initPromoDialog, still
        // leaves the button visible when it has text.
        ContentButton negativeButton = dialogViewData.getNegativeButton();
        if (negativeButton != null && negativeButton.getButtonText() != null
                && !negativeButton.getButtonText().isEmpty()) {
            buttonNegative.setVisibility(View.VISIBLE);
            if (negativeButton.getButtonColor() != null
                    && !negativeButton.getButtonColor().isEmpty()) {
                setNegativeButtonColor(negativeButton.getButtonColor());
            }
            if (negativeButton.getButtonText() != null && !negativeButton.getButtonText().isEmpty()
            ) {
                setNegativeButtonText(negativeButton.getButtonText());
            }
            if (negativeButton.getButtonTextColor() != null
                    && !negativeButton.getButtonTextColor().isEmpty()) {
                setNegativeButtonTextColor(negativeButton.getButtonTextColor());
            }
            setNegativeButtonOnClickListener(onNegativeClickListener);
        } else {
            buttonNegative.setVisibility(View.GONE);
        }
    }

    public void initDiscountWarningDialog(Context context, Content content, PrinticularOrder order,
                                          View.OnClickListener onPositiveClickListener,
                                          View.OnClickListener onNegativeClickListener) {
        DialogViewData dialogViewData = content.getDialogViewData();
        initWarningDialog(context, dialogViewData, onPositiveClickListener, onNegativeClickListener);
        String bodyText = dialogViewData.getMessageText();
        if (!TextUtils.isEmpty(bodyText)) {
            // If several conditions have the minimum-product type the loop keeps the last one; if
            // none does, both numbers below stay 0.
            MinimumProductForOrderRequirement minimumProductForOrderRequirement = null;
            for (Condition condition : content.getConditions()) {
                if (condition.getConditionType() == ConditionType.MINIMUM_PRODUCT_FOR_ORDER_REQUIREMENT) {
                    minimumProductForOrderRequirement = (MinimumProductForOrderRequirement) condition;
                }
            }
            int available = 0;
            int quantity = 0;
            if (minimumProductForOrderRequirement != null) {
                available = minimumProductForOrderRequirement.getAvailableQuantity(order);
                quantity = minimumProductForOrderRequirement.getQuantityOfProducts(order);
            }
            // Overwrites the body set by initWarningDialog, treating the message as a format
            // string with quantity first and available second. Example: "You have %d of %d" with
            // quantity 2 and available 5 becomes "You have 2 of 5", then goes through
            // Html.fromHtml like any body text.
            setBodyText(String.format(bodyText, quantity, available));
        }
    }

    /**
     * The pick-up, delivery and product-not-found warnings differ only in the content they
     * receive; each passes straight to initWarningDialog with both listeners.
     */
    public void initPickUpWarningDialog(Context context, Content content,
                                        View.OnClickListener onPositiveClickListener,
                                        View.OnClickListener onNegativeClickListener) {
        DialogViewData dialogViewData = content.getDialogViewData();
        initWarningDialog(context, dialogViewData, onPositiveClickListener, onNegativeClickListener);
    }

    public void initDeliveryWarningDialog(Context context, Content content,
                                          View.OnClickListener onPositiveClickListener,
                                          View.OnClickListener onNegativeClickListener) {
        DialogViewData dialogViewData = content.getDialogViewData();
        initWarningDialog(context, dialogViewData, onPositiveClickListener, onNegativeClickListener);
    }

    public void initProductNotFoundWarningDialog(Context context, Content content,
                                                 View.OnClickListener onPositiveClickListener,
                                                 View.OnClickListener onNegativeClickListener) {
        DialogViewData dialogViewData = content.getDialogViewData();
        initWarningDialog(context, dialogViewData, onPositiveClickListener, onNegativeClickListener);
    }

    private void setTitleText(String text) {
        title.setText(text);
    }

    /**
     * A null or empty colour leaves the layout colour; a string that Color.parseColor rejects,
     * such as "blue-ish", is logged and replaced by black.
     */
    private void setTitleTextColor(String textColor) {
        if (TextUtils.isEmpty(textColor)) {
            return;
        }
        try {
            title.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            Log.e(TAG, "setBodyTextColor: ", e);
            title.setTextColor(Color.BLACK);
        }
    }

    private void setBodyText(String text) {
        // The body is read as HTML, so tags such as <b> render as styling and a literal '<' in the
        // text may be taken as markup.
        bodyText.setText(Html.fromHtml(text));
    }

    private void setBodyTextColor(String textColor) {
        if (TextUtils.isEmpty(textColor)) {
            return;
        }
        try {
            bodyText.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            Log.e(TAG, "setBodyTextColor: ", e);
            bodyText.setTextColor(Color.BLACK);
        }
    }

    private void setPositiveButtonText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        buttonPositive.setText(text);
    }

    private void setPositiveButtonColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        // mutate() gives this button its own drawable state, so recolouring does not change other
        // views that share the same background drawable from resources.
        final Drawable backgroundDrawable = buttonPositive.getBackground().mutate();
        final int parsedColor = Color.parseColor(color);
        // Shape-based backgrounds are recoloured in place so their corners and outline stay; any
        // other background type is replaced by a flat colour through setBackgroundColor.
        if (backgroundDrawable instanceof GradientDrawable) {
            ((GradientDrawable) backgroundDrawable).setColor(parsedColor);
        } else if (backgroundDrawable instanceof ShapeDrawable) {
            ((ShapeDrawable) backgroundDrawable).getPaint().setColor(parsedColor);
        } else {
            buttonPositive.setBackgroundColor(parsedColor);
        }
    }

    private void setNegativeButtonColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        // Same recolouring steps as the positive button.
        final Drawable backgroundDrawable = buttonNegative.getBackground().mutate();
        final int parsedColor = Color.parseColor(color);
        if (backgroundDrawable instanceof GradientDrawable) {
            ((GradientDrawable) backgroundDrawable).setColor(parsedColor);
        } else if (backgroundDrawable instanceof ShapeDrawable) {
            ((ShapeDrawable) backgroundDrawable).getPaint().setColor(parsedColor);
        } else {
            buttonNegative.setBackgroundColor(parsedColor);
        }
    }

    private void setPositiveButtonTextColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        buttonPositive.setTextColor(Color.parseColor(color));
    }

    private void setPositiveButtonOnClickListener(View.OnClickListener onClickListener) {
        buttonPositive.setOnClickListener(onClickListener);
    }

    private void setNegativeButtonText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        buttonNegative.setText(text);
    }

    private void setNegativeButtonTextColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        buttonNegative.setTextColor(Color.parseColor(color));
    }

    private void setNegativeButtonOnClickListener(View.OnClickListener onClickListener) {
        buttonNegative.setOnClickListener(onClickListener);
    }

    /**
     * Sizes the banner from the image's own dimensions before loading it: width 1200 and height
     * 400 produce the ratio string "W, 1200:400", with the W prefix telling ConstraintLayout which
     * side of the image view to derive from the other.
     */
    private void setBannerImage(Context context, Image image) {
        if (image == null || image.getUrl() == null || image.getUrl().isEmpty()) {
            return;
        }
        ConstraintSet constraintSet = new ConstraintSet();
        Integer width = image.getWidth();
        Integer height = image.getHeight();
        constraintSet.clone(constraintLayout);
        constraintSet.setDimensionRatio(imageView.getId(),
                "W, " + (width + ":" + height));
        constraintSet.applyTo(constraintLayout);

        setImage(image.getUrl(), context);
    }

    private void setBannerImage(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        // A bare URL carries no size, so the ratio here comes from the constraint layout's current
        // width and height instead of the image's.
        constraintSet.setDimensionRatio(imageView.getId(),
                "W, " + constraintLayout.getWidth() + ":" + constraintLayout.getHeight());
        constraintSet.applyTo(constraintLayout);

        setImage(url, context);
    }

    private void setBannerImage(Context context, Integer drawable) {
        if (drawable == null) {
            return;
        }

        ConstraintSet constraintSet = new ConstraintSet();
        // The drawable is resolved here only to read its intrinsic size for the ratio; Glide then
        // loads the same resource id into the view. A resource that resolves to null stops before
        // any constraint change.
        final Drawable content = ContextCompat.getDrawable(context, drawable);
        if (content == null) {
            return;
        }
        constraintSet.clone(constraintLayout);
        constraintSet.setDimensionRatio(imageView.getId(),
                "W, " + content.getIntrinsicWidth() + ":" + content.getIntrinsicHeight());
        constraintSet.applyTo(constraintLayout);

        setImage(drawable, context);
    }

    private void setImage(String imageUrl, Context context) {
        // Skips the load when the context extension reports the context unavailable; otherwise
        // Glide crossfades the result into imageView, replacing any earlier image.
        if (!ContextExtensionsKt.isAvailable(context)) {
            return;
        }
        GlideApp.with(context)
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * Used by the drawable banner path, with the same availability check as the URL variant.
     */
    public void setImage(int drawableResource, Context context) {
        if (!ContextExtensionsKt.isAvailable(context)) {
            return;
        }
        GlideApp.with(context)
                .load(drawableResource)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * Null until an init* method has built the layout.
     */
    public View getView() {
        return view;
    }
}
