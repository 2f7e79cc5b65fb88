/*
 * Enumerates the button styles the settings code can pick. Each entry bundles Android resource ids
 * for a logo drawable, a label string, a background color and a text color, plus a flag for
 * showing the store name. ButtonResolver chooses the entry from country, print service id and
 * store. The enum itself only stores these ids and derives a logo name string from logoRes.
 */
package com.zenvatia.printicularandroid.settings

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zenvatia.printicularandroid.R

/**
 * textColorRes defaults to white and showStoreName to false, so most entries pass only the first
 * three values.
 */
@Suppress("DEPRECATION")
enum class ButtonSettings(
    @DrawableRes val logoRes: Int,
    @StringRes val stringRes: Int,
    @ColorRes val colorRes: Int,
    @ColorRes val textColorRes: Int = R.color.material_light_white,
    val showStoreName: Boolean = false
) {
    DEFAULT_DELIVERY(R.drawable.ic_delivery, R.string.btn_deliver, R.color.colorDeliveryDefault),
    NZ_DELIVERY(R.drawable.ic_delivery, R.string.btn_deliver, R.color.colorDeliveryNZ),
    /**
     * A logoRes of 0 marks an entry with no logo image. Such entries always fall through to
     * "no_logo" in nameOfLogo.
     */
    DEFAULT_PICKUP(0, R.string.local_pickup, R.color.colorPickUp),
    GB_PICKUP(0, R.string.local_pickup, R.color.colorBoots),
    SUPER_FARMACIA(R.drawable.logo_pharmacy_guadalajara, R.string.print_to, R.color.colorImpresionesBlue, R.color.material_light_white),
    WALGREENS(R.drawable.logo_walgreens_white, R.string.print_to, R.color.colorWalgreens),
    DUANE_READE(R.drawable.ic_logo_duane_reade, R.string.print_to, R.color.colorWalgreens),
    CVS(R.drawable.ic_logo_cvs, R.string.print_to, R.color.colorWalgreens),
    NAVARRO(R.drawable.ic_logo_navarro, R.string.print_to, R.color.colorNavarro),
    BARTELL(R.drawable.ic_logo_bartell, R.string.print_to, R.color.colorBartell),
    SAMSCLUB(R.drawable.ic_logo_sams_club, R.string.print_to, R.color.colorSamsClub),
    WAREHOUSE(R.drawable.ic_logo_warehouse_stationary, R.string.print_to, R.color.colorWarehouseStationary),
    /**
     * FUJI_UK and FUJI_AFRICA are the only two entries with showStoreName true, and both also have
     * logoRes 0.
     */
    FUJI_UK(0, R.string.print_to, R.color.colorBoots, showStoreName = true),
    TEDS(R.drawable.ic_logo_teds_cameras, R.string.print_to, R.color.colorTeds, R.color.material_light_black),
    FOTOFIRST(R.drawable.ic_logo_fotofirst, R.string.print_to, R.color.colorFotoFirstButtonBackground, R.color.colorFotoFirstAccent),
    FUJI_AFRICA(0, R.string.print_to, R.color.colorFujiBlack, showStoreName = true),
    KITAMURA(R.drawable.ic_logo_kitamura, R.string.print_to, R.color.colorKitamuraRed),
    STAPLES(R.drawable.ic_logo_staples, R.string.send_to, R.color.colorPpnBlue),
    LOBLAWS(R.drawable.ic_logo_loblaws, R.string.send_to, R.color.colorPpnBlue),
    /**
     * KIOSK is the fallback of the store-type matching in ButtonResolver. It has no logo and uses
     * its own label string.
     */
    KIOSK(0, R.string.send_to_kiosk, R.color.colorPpnBlue),
    GETPIX(R.drawable.ic_logo_getpix, R.string.send_to, R.color.colorPpnBlue),
    FUJI_CA(R.drawable.ic_logo_fujifilm, R.string.send_to, R.color.colorPpnBlue),
    HENRYS_CA(R.drawable.ic_logo_henrys, R.string.print_to, R.color.colorHenrys),
    KINNEY_DRUGS(R.drawable.ic_logo_kinney_drugs, R.string.print_to, R.color.colorKinneyDrugs);

    /**
     * The name is derived by matching logoRes against a fixed set of drawable ids. Any entry whose
     * logoRes is not in that set, including every entry with 0, yields "no_logo"; for example,
     * KITAMURA, STAPLES and KIOSK do.
     */
    val nameOfLogo: String
        get() {
            return when (logoRes) {
                R.drawable.ic_logo_warehouse_stationary -> "warehouse_stationary"
                R.drawable.ic_logo_bartell -> "bartell"
                R.drawable.ic_logo_duane_reade -> "duane_reade"
                R.drawable.ic_logo_cvs -> "cvs"
                R.drawable.ic_logo_navarro -> "navarro"
                R.drawable.ic_logo_walgreens -> "walgreens"
                R.drawable.ic_logo_sams_club -> "sams_club"
                R.drawable.ic_logo_teds_cameras -> "teds_cameras"
                R.drawable.ic_logo_fotofirst -> "foto_first"
                else -> "no_logo"
            }
        }
}
