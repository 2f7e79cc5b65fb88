/*
 * Stores the rate dialog's shown flag and shown version name in a private SharedPreferences file,
 * one key each.
 */
package com.galvaren.materialapprater;

import android.content.Context;
import android.content.SharedPreferences;

public class SavedStateHelper implements SavedState{
    private static final String KEY_SETTINGS = "com.galvaren.materialapprater.MaterialAppRater";
    private static final String KEY_SHOWED = "com.galvaren.materialapprater.Showed";
    private static final String KEY_SHOWED_APP_VERSION = "com.galvaren.materialapprater.ShowedAppVersion";
    Context mContext;
    SharedPreferences mSavedState;

    public SavedStateHelper(Context context){
        mContext = context;
        // MODE_PRIVATE keeps the preferences file readable only by this app.
        mSavedState = mContext.getSharedPreferences(KEY_SETTINGS,Context.MODE_PRIVATE);
    }
    @Override
    public boolean isShowed() {
        // Defaults to false, so a fresh install counts as never shown.
        return mSavedState.getBoolean(KEY_SHOWED, false);
    }

    @Override
    public void setShowed(boolean showed) {
        SharedPreferences.Editor editor = mSavedState.edit();
        editor.putBoolean(KEY_SHOWED,showed);
        // commit writes synchronously, so the flag is on disk before show() returns.
        editor.commit();
    }

    @Override
    public String getShowedAppVersion() {
        // Returns an empty string when no version has been recorded yet.
        return mSavedState.getString(KEY_SHOWED_APP_VERSION,"");
    }

    @Override
    public void setShowedAppVersion(String showedAppVersion) {
        SharedPreferences.Editor editor = mSavedState.edit();
        editor.putString(KEY_SHOWED_APP_VERSION,showedAppVersion);
        // apply writes asynchronously, unlike setShowed.
        editor.apply();
    }
}
