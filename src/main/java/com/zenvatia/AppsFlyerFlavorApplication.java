/*
 * Application subclass that, once the base application has started, configures and starts the
 * AppsFlyer SDK with two listeners. The conversion listener only writes attribution data and
 * errors to the debug log. The deep link listener copies the resolved link's value and its
 * "deep_link_sub1" parameter into the shared order as referral code and referrer, then calls the
 * base class's onDeepLinkReceived hook. It also supplies an AppsFlyer analytics implementation to
 * the base application.
 */
package com.zenvatia;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLinkListener;
import com.zenvatia.printicularandroid.PrinticularApplication;
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface;
import com.zenvatia.printicularandroid.analytics.AppsFlyerImpl;

import java.util.Map;

public class AppsFlyerFlavorApplication extends PrinticularApplication {

    private static final String TAG = "AppsFlyerApplication";

    /*
     * AppsFlyer dev key used to initialise the SDK.
     */
    private static final String APPSFLYER_API_KEY = "YOUR_APPSFLYER_DEV_KEY";

    @Override
    public void onCreate() {
        // The base application's setup runs before the SDK is started, so it is in place before
        // any listener callback tries to use it.
        super.onCreate();
        AppsFlyerLib instance = AppsFlyerLib.getInstance();
        instance.setDebugLog(false);
        // init must come before start. The deep link listener is subscribed before start so that a
        // link resolved during start-up reaches it.
        instance.init(APPSFLYER_API_KEY, getConversionListener(), getApplicationContext());
        instance.subscribeForDeepLink(getDeeplinkListener());
        // false means start does not wait for a customer user id to be set before it begins
        // reporting.
        instance.waitForCustomerUserId(false);
        instance.start(this);
    }

    /**
     * Builds a listener whose callbacks only log. Each key/value pair of the attribution map goes
     * out at debug level, and failures log their message. No application state is changed.
     */
    private AppsFlyerConversionListener getConversionListener() {
        return new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "error onAttributionFailure : " + errorMessage);
            }
        };
    }

    private DeepLinkListener getDeeplinkListener() {
        // The referral code and the referrer are applied independently, each only when non-null.
        // onDeepLinkReceived still runs when a link exists but both values are null.
        return deepLinkResult -> {
            Log.d(TAG, "onDeepLinking: " + deepLinkResult.getStatus());
            // getDeepLink() is null when no deep link was found or resolving it failed.
            if (deepLinkResult.getDeepLink() == null) {
                return;
            }
            String referralCode = deepLinkResult.getDeepLink().getDeepLinkValue();
            String referrer = deepLinkResult.getDeepLink().getStringValue("deep_link_sub1");
            if (referralCode != null) {
                getPrinticularOrder().setReferralCode(referralCode);
            }
            if (referrer != null) {
                getPrinticularOrder().setReferrer(referrer);
            }
            onDeepLinkReceived();
        };
    }

    @Override
    protected AnalyticsInterface[] getExtraAnalyticsInterface() {
        // Each call builds a new one-element array holding a fresh AppsFlyerImpl.
        return new AnalyticsInterface[]{new AppsFlyerImpl()};
    }
}
