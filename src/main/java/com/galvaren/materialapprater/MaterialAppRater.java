/*
 * Builds and shows a Material rate-this-app dialog at most once per install, unless told to always
 * show or to show again after an app version change. context() creates an instance whose
 * constructor loads preset texts and button callbacks onto one shared dialog builder, and the
 * fluent setters then overwrite those presets. The setters must be called before show(), which
 * reads the persisted state, displays the builder's dialog and then records the shown flag and the
 * current version name.
 */
package com.galvaren.materialapprater;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenvatia.printicularandroid.R;

public class MaterialAppRater {

    /**
     * When true, show() skips the persisted shown check but still records the state after
     * displaying.
     */
    private boolean alwaysShow;
    private MaterialDialog.Builder mDialogBuilder;
    private Context mContext;
    private SavedState mSavedState;
    /**
     * When true, show() first clears the shown flag if the stored version name differs from the
     * current one.
     */
    private boolean mShowAgainWhenAppVersionNameChange = false;

    /**
     * Presets are applied before any caller setter runs, so later setter calls on the same builder
     * replace them.
     */
    private MaterialAppRater(Context context){
        mContext = context;
        mDialogBuilder = new MaterialDialog.Builder(mContext);
        mSavedState = new SavedStateHelper(mContext);
        presetText();
        presetCallback();
    }

    /**
     * The constructor is private, so this is the only way to get an instance.
     */
    public static MaterialAppRater context(Context context){
        return new MaterialAppRater(context);
    }

    public MaterialAppRater showAgainWhenAppVersionNameChanged(boolean showAgain){
        mShowAgainWhenAppVersionNameChange = showAgain;
        return this;
    }

    /**
     * Example: stored "1.2", current "1.3" gives a shown flag of false, so show() displays again.
     * A null current name leaves the flag unchanged.
     */
    private void checkAppVersion(){
        String showedAppVersion = mSavedState.getShowedAppVersion();
        String currentAppVersionName = Utils.getAppVersionName(mContext);
        if(currentAppVersionName != null){
            //Then if current app is different from showed app version
            if (!currentAppVersionName.equals(showedAppVersion)){
                mSavedState.setShowed(false);
            }
        }
    }
    /**
     * The int overloads here and below resolve a string resource through the context and delegate
     * to the CharSequence form.
     */
    public MaterialAppRater title(int title){
        title(mContext.getText(title));
        return this;
    }
    public MaterialAppRater title(CharSequence title){
        mDialogBuilder.title(title);
        return this;
    }
    public MaterialAppRater content(int content){
        content(mContext.getText(content));
        return this;
    }
    public MaterialAppRater content(CharSequence content){
        mDialogBuilder.content(content);
        return this;
    }
    public MaterialAppRater positiveText(int positiveText){
        positiveText(mContext.getText(positiveText));
        return this;
    }
    public MaterialAppRater positiveText(CharSequence positiveText){
        mDialogBuilder.positiveText(positiveText);
        return this;
    }
    public MaterialAppRater negativeText(int negativeText){
        negativeText(mContext.getText(negativeText));
        return this;
    }
    public MaterialAppRater negativeText(CharSequence negativeText){
        mDialogBuilder.negativeText(negativeText);
        return this;
    }
    public MaterialAppRater neutralText(int neutralText){
        neutralText(mContext.getText(neutralText));
        return this;
    }
    public MaterialAppRater neutralText(CharSequence neutralText){
        mDialogBuilder.neutralText(neutralText);
        return this;
    }
    /**
     * Replaces the preset negative callback from presetCallback, which only dismissed the dialog.
     */
    public MaterialAppRater setOnNegative(MaterialDialog.SingleButtonCallback callback){
        mDialogBuilder.onNegative(callback);
        return this;
    }
    public MaterialAppRater setOnCancel(DialogInterface.OnCancelListener callback){
        mDialogBuilder.cancelListener(callback);
        return this;
    }

    public MaterialAppRater setAlwaysShow(boolean alwaysShow){
        this.alwaysShow = alwaysShow;
        return this;
    }

    /**
     * Sets the neutral text to the library string, replacing any earlier neutralText call.
     * ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps.
     */
    public MaterialAppRater showEmailFeedbackButton(final String emailAddress,final String title,final String content){
        neutralText(R.string.material_app_rater_dialog_btn_neutral);
        mDialogBuilder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                //Set data meant for email applications only
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL,new String[]{emailAddress});
                intent.putExtra(Intent.EXTRA_SUBJECT,title);
                intent.putExtra(Intent.EXTRA_TEXT,content);
                mContext.startActivity(Intent.createChooser(intent,mContext.getString(R.string.material_app_rater_email_intent_chooser_title)));
            }
        });
        return this;
    }

    private void presetText(){
        title(R.string.material_app_rater_dialog_title).content(R.string.material_app_rater_dialog_content)
                .positiveText(R.string.material_app_rater_dialog_btn_positive)
                .negativeText(R.string.material_app_rater_dialog_btn_negative);
    }

    private void presetCallback(){
        mDialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                String appPackageName = mContext.getPackageName();
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
    }
    /*
     * return true if this dialog will be displayed
     * False, if this dialog has been displayed before
     */
    public boolean show(){
        //Check if app version changed and showAgainWhenAppVersionNameChanged enable
        if(mShowAgainWhenAppVersionNameChange){
            // The reset runs before the shown check so a version change can reopen the dialog in
            // this same call.
            checkAppVersion();
        }
        if(!alwaysShow){
            if (mSavedState.isShowed()){
                return false;
            }
        }
        // State is written only after the dialog is shown, so a false return means nothing was
        // displayed or recorded.
        mDialogBuilder.btnStackedGravity(GravityEnum.CENTER).show();
        String appVersionName = Utils.getAppVersionName(mContext);
        // The version name may be null here and is stored as given.
        mSavedState.setShowedAppVersion(appVersionName);
        mSavedState.setShowed(true);
        return true;
    }
}
