/*
 * Chooses the button styling for a retailer. A switch on the numeric retailer id returns a fixed
 * constant for most ids. Some ids go to a helper because their look depends on the selected store
 * or the current country. Unknown ids fall back to a per-country default. The country is read from
 * the context up front, but only the id-7 branch and the default branch use it.
 */
package com.zenvatia.printicularandroid.settings;

import static com.zenvatia.printicularandroid.settings.PickupDeliveryBtnSettings.*;

import android.content.Context;

import com.galvaren.printicularsdk.model.jsonapi.base.IStore;
import com.zenvatia.printicularandroid.extensions.ContextExtensionsKt;

public class PickupDeliveryBtnResolver {

    public static PickupDeliveryBtnSettings getSettings(Context context, int retailerId, IStore store) {
        // Those two branches dereference the result and its country info without a null check, so
        // the context must supply a current country whenever they are reached.
        final CountrySettings countrySettings = ContextExtensionsKt.getCurrentCountry(context);
        final PickupDeliveryBtnSettings settingsToReturn;
        switch (retailerId) {
            case 1:
                settingsToReturn = WAREHOUSE;
                break;
            case 7:
                settingsToReturn = getKodakSettings(store, countrySettings.getCountryInfo().getCountryCode());
                break;
            case 2:
                settingsToReturn = getWalgreensSettings(store);
                break;
            case 13:
                settingsToReturn = getIndependentsSettings(store);
                break;
            case 34:
                settingsToReturn = KITAMURA;
                break;
            case 45:
                settingsToReturn = getGetPixSettings(store);
                break;
            case 14:
                settingsToReturn = FUJI_UK;
                break;
            case 26:
                settingsToReturn = FUJI_AFRICA;
                break;
            case 23:
                settingsToReturn = CVS;
                break;
            case 24:
                settingsToReturn = FOTOFIRST;
                break;
            case 18:
                settingsToReturn = BARTELL;
                break;
            case 19:
                settingsToReturn = WALMART;
                break;
            case 20:
                settingsToReturn = SAMSCLUB;
                break;
            case 68:
                settingsToReturn = HENRYS_CA;
                break;
            case 71:
                settingsToReturn = SUPER_FARMACIA;
                break;
            default:
                // Country codes compare case-insensitively: an unknown id with country "gb" gets
                // DEFAULT_GB, with "NZ" gets DEFAULT_NZ, and any other code gets DEFAULT.
                if ("GB".equalsIgnoreCase(countrySettings.getCountryInfo().getCountryCode())) {
                    settingsToReturn = DEFAULT_GB;
                } else if ("NZ".equalsIgnoreCase(countrySettings.getCountryInfo().getCountryCode())) {
                    settingsToReturn = DEFAULT_NZ;
                } else {
                    settingsToReturn = DEFAULT;
                }
                break;
        }
        return settingsToReturn;
    }

    private static PickupDeliveryBtnSettings getWalgreensSettings(IStore store) {
        final PickupDeliveryBtnSettings settingsToReturn;
        // Only a non-null store whose retailer id equals "DR" exactly selects the second constant;
        // a null store or any other id keeps the first.
        if (store == null || !"DR".equals(store.getRetailerId())) {
            settingsToReturn = WALGREENS;
        } else {
            settingsToReturn = DUANE_READE;
        }
        return settingsToReturn;
    }

    private static PickupDeliveryBtnSettings getKodakSettings(IStore store, String countryCode) {
        final PickupDeliveryBtnSettings settingsToReturn;
        // Outside the US the store is ignored and DEFAULT is returned. Inside it, a store name
        // containing the literal below, compared case-sensitively, selects its matching constant,
        // and a null store or name selects the other.
        if ("US".equalsIgnoreCase(countryCode)) {
            if (store == null || store.getName() == null || !store.getName().contains("NAVARRO")) {
                settingsToReturn = CVS;
            } else {
                settingsToReturn = NAVARRO;
            }
        } else {
            settingsToReturn = DEFAULT;
        }
        return settingsToReturn;
    }

    private static PickupDeliveryBtnSettings getIndependentsSettings(IStore store) {
        final PickupDeliveryBtnSettings settingsToReturn;
        // The match is case-sensitive, so a store type written in lower case does not match and
        // gives DEFAULT.
        boolean isTeds = store != null && store.getStoreType() != null && store.getStoreType().contains("TEDS");
        if (isTeds) {
            settingsToReturn = TEDS;
        } else {
            settingsToReturn = DEFAULT;
        }
        return settingsToReturn;
    }

    private static PickupDeliveryBtnSettings getGetPixSettings(IStore store) {
        final PickupDeliveryBtnSettings settingsToReturn;
        if (store != null && store.getStoreType() != null) {
            // Each test lowercases the store type, so matching ignores case. Tests run in order,
            // so a type containing two of the keywords resolves to whichever is tested first, and
            // a null store, null type or no match yields KIOSK.
            if (store.getStoreType().toLowerCase().contains("staples")) {
                settingsToReturn = STAPLES;
            } else if (store.getStoreType().toLowerCase().contains("loblaws")) {
                settingsToReturn = LOBLAWS;
            } else if (store.getStoreType().toLowerCase().contains("fujifilmca")) {
                settingsToReturn = FUJI_CA;
            } else if (store.getStoreType().toLowerCase().contains("getpixca")) {
                settingsToReturn = GETPIX;
            } else {
                settingsToReturn = KIOSK;
            }
        } else {
            settingsToReturn = KIOSK;
        }
        return settingsToReturn;
    }

}
