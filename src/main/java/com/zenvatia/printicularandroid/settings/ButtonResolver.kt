/*
 * Maps a country code, a print service id and an optional store to one ButtonSettings entry, which
 * fixes the logo, label and colors of a delivery or pickup button. getDeliverySettings decides
 * from the country alone. getPickupSettings dispatches on the id and, for a few ids, passes the
 * store and country to private helpers that match store fields by substring. Every path returns an
 * entry, falling back to a default when nothing matches, and nothing is kept between calls.
 */
package com.zenvatia.printicularandroid.settings

import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.zenvatia.printicularandroid.BuildConfig
import java.util.Locale

@Suppress("DEPRECATION")
object ButtonResolver {

    /**
     * This value is compared case-sensitively with the store's retailerId.
     */
    private const val DR = "DR"
    private const val TEDS = "TEDS"
    private const val TEDS_PHOTO = "tedsphoto"

    /**
     * These four values are lowercase because getGetPixSettings lowercases storeType before
     * matching against them.
     */
    private const val STAPLES = "staples"
    private const val LOBLAWS = "loblaws"
    private const val FUJI_FILM_CA = "fujifilmca"
    private const val GETPIX_CA = "getpixca"

    private const val COUNTRY_CODE_NZ = "NZ"
    private const val COUNTRY_CODE_GB = "GB"
    private const val COUNTRY_CODE_US = "US"

    /**
     * This value is matched case-sensitively inside the store name.
     */
    private const val NAVARRO = "NAVARRO"

    fun getDeliverySettings(countryCode: String): ButtonSettings {
        // The comparison ignores case, so "nz" or "Nz" also gives NZ_DELIVERY.
        return if (countryCode.equals(COUNTRY_CODE_NZ, true)) {
            ButtonSettings.NZ_DELIVERY
        } else {
            ButtonSettings.DEFAULT_DELIVERY
        }
    }

    /**
     * store defaults to null, and ids that read it then take their no-store result. For example,
     * id 45 gives KIOSK, id 2 gives WALGREENS, and id 7 with "US" gives CVS.
     */
    fun getPickupSettings(countryCode: String, printServiceId: Int, store: IStore? = null): ButtonSettings {
        // Keyed by print service id
        return when (printServiceId) {
            1 -> ButtonSettings.WAREHOUSE
            2 -> getWalgreensSettings(store)
            7 -> getKodakSettings(store, countryCode)
            18 -> ButtonSettings.BARTELL
            20 -> ButtonSettings.SAMSCLUB
            45 -> getGetPixSettings(store)
            26 -> ButtonSettings.FUJI_AFRICA
            34 -> ButtonSettings.KITAMURA
            70 -> ButtonSettings.KINNEY_DRUGS
            14 -> ButtonSettings.FUJI_UK
            23 -> ButtonSettings.CVS
            24 -> ButtonSettings.FOTOFIRST
            59 -> ButtonSettings.SUPER_FARMACIA
            13 -> getIndependentsSettings(store)
            68 -> ButtonSettings.HENRYS_CA
            else -> if (countryCode.equals(COUNTRY_CODE_GB, true)) {
                ButtonSettings.GB_PICKUP
            } else {
                ButtonSettings.DEFAULT_PICKUP
            }
        }
    }

    private fun getWalgreensSettings(store: IStore?): ButtonSettings {
        // If the store or its retailerId is null, Kotlin's nullable equals returns false, so the
        // result is WALGREENS.
        return if (store?.retailerId.equals(DR)) {
            ButtonSettings.DUANE_READE
        } else {
            ButtonSettings.WALGREENS
        }
    }

    private fun getKodakSettings(store: IStore?, countryCode: String): ButtonSettings {
        // Codes other than US ignore the store. For US, a store named "Pharmacy NAVARRO 3" gives
        // NAVARRO, while "navarro pharmacy" in lower case gives CVS.
        return if (countryCode.equals(COUNTRY_CODE_US, true)) {
            if (store?.name?.contains(NAVARRO) == true) {
                ButtonSettings.NAVARRO
            } else {
                ButtonSettings.CVS
            }
        } else {
            ButtonSettings.DEFAULT_PICKUP
        }
    }

    private fun getIndependentsSettings(store: IStore?): ButtonSettings {
        var whiteLabel = false
        if (store?.storeType?.contains(TEDS) == true) {
            whiteLabel = true
        }

        val flavor = BuildConfig.FLAVOR
        // TEDS is chosen if the build flavor equals "tedsphoto" ignoring case, or if storeType
        // contains "TEDS" in exact case. So that flavor returns TEDS even when the store is null.
        return if (TEDS_PHOTO.equals(flavor, true) || whiteLabel) {
            ButtonSettings.TEDS
        } else {
            return ButtonSettings.DEFAULT_PICKUP
        }
    }

    private fun getGetPixSettings(store: IStore?): ButtonSettings {
        store?.let {
            it.storeType?.let { storeType ->
                val lowerCaseStoreType = storeType.lowercase(Locale.getDefault())
                // The checks run in this order and the first match wins. For example, a storeType
                // of "Staples Loblaws" lowercases to contain both values and returns STAPLES.
                if (lowerCaseStoreType.contains(STAPLES)) {
                    return ButtonSettings.STAPLES
                }

                if (lowerCaseStoreType.contains(LOBLAWS)) {
                    return ButtonSettings.LOBLAWS
                }

                if (lowerCaseStoreType.contains(FUJI_FILM_CA)) {
                    return ButtonSettings.FUJI_CA
                }

                if (lowerCaseStoreType.contains(GETPIX_CA)) {
                    return ButtonSettings.GETPIX
                }
            }
        }

        // This line is reached when the store is null, its storeType is null, or none of the four
        // substrings matched.
        return ButtonSettings.KIOSK
    }
}
