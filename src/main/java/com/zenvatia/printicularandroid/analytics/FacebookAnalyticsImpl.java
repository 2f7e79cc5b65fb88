/*
 * Sends purchase, screen, custom-event and error records to the Facebook App Events logger, behind
 * the app's analytics interface. init stores the Application, and every other method passes it to
 * AppEventsLogger.newLogger, so init must run first. Each logging call builds a new logger instead
 * of keeping one.
 */
package com.zenvatia.printicularandroid.analytics;

import android.app.Application;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.galvaren.printicularsdk.model.jsonapi.Order;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.settings.CountrySettings;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookAnalyticsImpl implements AnalyticsInterface {
    private Application mApplication;

    @Override
    public void init(Application application) {
        this.mApplication = application;
    }

    @Override
    public void logPurchase(PrinticularOrder printicularOrder, Order order, CountrySettings countrySettings) {
        AppEventsLogger logger = AppEventsLogger.newLogger(mApplication);

        Bundle parameters = new Bundle();
        // The order's currency code is used twice: as an event parameter and in
        // Currency.getInstance. That call throws for a code that is not ISO 4217, so such an order
        // aborts the purchase log.
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, order.getCurrency());
        if (printicularOrder.getPrintService() != null) {
            parameters.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, printicularOrder.getPrintService().getDisplayName());
        }
        // The total is read as a double before BigDecimal.valueOf, which goes through the double's
        // shortest string form; a total of 19.99 is logged as 19.99.
        logger.logPurchase(BigDecimal.valueOf(order.getTotal().doubleValue()), Currency.getInstance(order.getCurrency()), parameters);
    }

    @Override
    public void logScreen(String screenName) {
        // A null screen name logs nothing; any other name becomes the event name as it is.
        if (screenName != null) {
            AppEventsLogger logger = AppEventsLogger.newLogger(mApplication);
            logger.logEvent(screenName);
        }
    }

    @Override
    public void logEvent(String category, String action, String description, Integer value) {
        AppEventsLogger logger = AppEventsLogger.newLogger(mApplication);

        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, description);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, category);
        // The action is the event name and the category is sent as content type. A null value
        // counts as 1, so every logError call records a count of 1.
        logger.logEvent(action, value == null ? 1 : value, parameters);
    }

    @Override
    public void logError(String action, String description) {
        // Errors reuse the generic event path under the fixed category "ERROR", with no value.
        logEvent("ERROR", action, description, null);
    }
}
