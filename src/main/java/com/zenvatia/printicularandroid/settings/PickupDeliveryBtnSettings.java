/*
 * Lists the styling presets for the pickup and delivery buttons. Each constant fixes a logo
 * drawable, a pickup label string, background and text colour resources for both buttons, and
 * whether the store name is shown. Three constructors let a constant leave out text colours, which
 * then default to white, so most constants give only the backgrounds. Getters expose the resource
 * ids, and getNameOfLogo turns the logo drawable back into a short text name.
 */
package com.zenvatia.printicularandroid.settings;

import com.zenvatia.printicularandroid.R;

/**
 * Generic button class that defines basic styling information for the
 * pickup / deliver buttons.
 */
public enum PickupDeliveryBtnSettings {

    /**
     * A logo of 0 means no drawable. These constants use the five-argument constructor, so both
     * text colours are white.
     */
    DEFAULT(0, R.string.local_pickup, R.color.colorPickUp, R.color.colorDeliveryBlue, false),
    WALGREENS(R.drawable.ic_logo_walgreens, R.string.print_to, R.color.colorWalgreens, R.color.colorDeliveryBlue, false),
    DUANE_READE(R.drawable.ic_logo_duane_reade, R.string.print_to, R.color.colorWalgreens, R.color.colorDeliveryBlue, false),
    CVS(R.drawable.ic_logo_cvs, R.string.print_to, R.color.colorWalgreens, R.color.colorDeliveryBlue, false),
    NAVARRO(R.drawable.ic_logo_navarro, R.string.print_to, R.color.colorNavarro, R.color.colorDeliveryBlue, false),
    BARTELL(R.drawable.ic_logo_bartell, R.string.print_to, R.color.colorBartell, R.color.colorDeliveryBlue, false),
    WALMART(R.drawable.ic_logo_walmart, R.string.available_at_walmart, R.color.colorWalmart, R.color.colorDeliveryBlue, false),
    SAMSCLUB(R.drawable.ic_logo_sams_club, R.string.print_to, R.color.colorSamsClub, R.color.colorDeliveryBlue, false),
    /**
     * Uses the seven-argument constructor: the pickup text is white, given explicitly, and the
     * delivery text is black instead of the default white.
     */
    SUPER_FARMACIA(R.drawable.logo_pharmacy_guadalajara, R.string.print_to, R.color.colorImpresionesBlue, R.color.material_light_white, R.color.colorFujiOrange, R.color.material_light_black, false),

    DEFAULT_NZ(0, R.string.local_pickup, R.color.colorWarehouseStationary, R.color.colorDeliveryPink, false),
    DEFAULT_GB(0, R.string.local_pickup, R.color.colorBoots, R.color.colorDeliveryBlue, false),

    WAREHOUSE(R.drawable.ic_logo_warehouse_stationary, R.string.print_to, R.color.colorWarehouseStationary, R.color.colorDeliveryPink, false),
    /**
     * This and FUJI_AFRICA are the only constants that show the store name, and both have no logo.
     */
    FUJI_UK(0, R.string.print_to, R.color.colorBoots, R.color.colorDeliveryBlue, true),
    /**
     * Six-argument form: the fourth argument is the pickup text colour, black here, while the
     * delivery text stays white by default.
     */
    TEDS(R.drawable.ic_logo_teds_cameras, R.string.print_to, R.color.colorTeds, R.color.material_light_black, R.color.colorDeliveryBlue, false),
    FOTOFIRST(R.drawable.ic_logo_fotofirst, R.string.print_to, R.color.colorFotoFirstButtonBackground, R.color.colorFotoFirstAccent, R.color.colorDeliveryBlue, false),
    FUJI_AFRICA(0, R.string.print_to, R.color.colorFujiBlack, R.color.colorFujiRed, true),
    KITAMURA(R.drawable.ic_logo_kitamura, R.string.print_to, R.color.colorKitamuraRed, R.color.colorDeliveryBlue, false),

    STAPLES(R.drawable.ic_logo_staples, R.string.send_to, R.color.colorPpnBlue, R.color.colorPpnPink, false),
    LOBLAWS(R.drawable.ic_logo_loblaws, R.string.send_to, R.color.colorPpnBlue, R.color.colorPpnPink, false),
    KIOSK(0, R.string.send_to_kiosk, R.color.colorPpnBlue, R.color.colorPpnPink, false),
    GETPIX(R.drawable.ic_logo_getpix, R.string.send_to, R.color.colorPpnBlue, R.color.colorPpnPink, false),
    FUJI_CA(R.drawable.ic_logo_fujifilm, R.string.send_to, R.color.colorPpnBlue, R.color.colorPpnPink, false),
    HENRYS_CA(R.drawable.ic_logo_henrys, R.string.print_to, R.color.colorHenrys, R.color.colorDeliveryBlue, false);


    /**
     * Holds 0 when the constant has no logo, which getNameOfLogo maps to "no_logo".
     */
    private final int mLogoRes;
    private final int mPickupStringRes;
    private final int mPickupColorRes;
    private final int mPickupTextColorRes;
    private final int mDeliveryColorRes;
    private final int mDeliveryTextColorRes;
    private final boolean mShowStoreName;

    /**
     * Five-argument form: both text colours default to white.
     */
    PickupDeliveryBtnSettings(int logoRes, int pickupStringRes,
            int pickupColorRes, int deliveryColorRes,
            boolean showStoreName) {
        mPickupStringRes = pickupStringRes;
        mPickupColorRes = pickupColorRes;
        mDeliveryColorRes = deliveryColorRes;
        mLogoRes = logoRes;
        mShowStoreName = showStoreName;
        mPickupTextColorRes = R.color.material_light_white;
        mDeliveryTextColorRes = R.color.material_light_white;
    }

    /**
     * Six-argument form: only the delivery text colour defaults to white.
     */
    PickupDeliveryBtnSettings(int logoRes, int pickupStringRes,
            int pickupColorRes, int pickupTextColorRes,
            int deliveryColorRes,
            boolean showStoreName) {
        mPickupStringRes = pickupStringRes;
        mPickupColorRes = pickupColorRes;
        mPickupTextColorRes = pickupTextColorRes;
        mDeliveryColorRes = deliveryColorRes;
        mLogoRes = logoRes;
        mShowStoreName = showStoreName;
        mDeliveryTextColorRes = R.color.material_light_white;
    }

    /**
     * Seven-argument form sets every field explicitly.
     */
    PickupDeliveryBtnSettings(int logoRes, int pickupStringRes,
            int pickupColorRes, int pickupTextColorRes,
            int deliveryColorRes, int deliveryTextColorRes,
            boolean showStoreName) {
        mLogoRes = logoRes;
        mPickupStringRes = pickupStringRes;
        mPickupColorRes = pickupColorRes;
        mPickupTextColorRes = pickupTextColorRes;
        mDeliveryColorRes = deliveryColorRes;
        mDeliveryTextColorRes = deliveryTextColorRes;
        mShowStoreName = showStoreName;
    }

    public int getPickupColorRes() {
        return mPickupColorRes;
    }

    public int getDeliveryColorRes() {
        return mDeliveryColorRes;
    }

    public int getLogoRes() {
        return mLogoRes;
    }

    public int getPickupStringRes() {
        return mPickupStringRes;
    }

    public int getPickupTextColorRes() {
        return mPickupTextColorRes;
    }

    public int getDeliveryTextColorRes() {
        return mDeliveryTextColorRes;
    }

    public boolean doesShowStoreName() {
        return mShowStoreName;
    }

    /**
     * Only ten logo drawables have names here. A value of 0 and the seven other non-zero logos
     * used by the constants above all fall to the default and return "no_logo".
     */
    public String getNameOfLogo() {
        switch (mLogoRes) {
            case R.drawable.ic_logo_walgreens:
                return "walgreens";
            case R.drawable.ic_logo_duane_reade:
                return "duane_reade";
            case R.drawable.ic_logo_cvs:
                return "cvs";
            case R.drawable.ic_logo_navarro:
                return "navarro";
            case R.drawable.ic_logo_warehouse_stationary:
                return "warehouse_stationary";
            case R.drawable.ic_logo_bartell:
                return "bartell";
            case R.drawable.ic_logo_walmart:
                return "walmart";
            case R.drawable.ic_logo_sams_club:
                return "sams_club";
            case R.drawable.ic_logo_teds_cameras:
                return "teds_cameras";
            case R.drawable.ic_logo_fotofirst:
                return "foto_first";
            default:
                return "no_logo";
        }
    }
}
