package com.galvaren.materialapprater;

/**
 * Persists whether the rate dialog was shown and for which app version.
 */
interface SavedState {
    boolean isShowed();
    void setShowed(boolean showed);
    String getShowedAppVersion();
    void setShowedAppVersion(String showedAppVersion);

}
