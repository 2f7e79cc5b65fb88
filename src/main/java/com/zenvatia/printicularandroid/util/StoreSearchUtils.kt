/*
 * Picks the drawable resource for a store's map pin from the store's print service id, matched as
 * a string. The result is null when the store has no print service, when the id is not listed, or
 * when a retailer check below fails.
 */
package com.zenvatia.printicularandroid.util

import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.zenvatia.printicularandroid.R

object StoreSearchUtils {

    private const val DUANE_READE = "DR"
    private const val TEDS_CAMERAS = "TEDS"

    fun getMapPinLogoForStore(store: IStore): Int? {
        return when (store.printService?.id) {
            "1" -> R.drawable.ic_map_logo_warehouse
            "2" -> if (store.retailerId == DUANE_READE) {
                R.drawable.ic_map_logo_duane_reade
            } else {
                R.drawable.ic_map_logo_walgreens
            }
            "59" -> R.drawable.ic_map_logo_farmacias_guadalajara
            "68" -> R.drawable.ic_map_logo_henrys
            "18" -> R.drawable.ic_map_logo_bartell
            "34" -> R.drawable.ic_map_logo_kitamura_camera
            "13" -> {
                // For this id, only the TEDS retailer gets a logo and every other retailer gets
                // null.
                if (store.retailerId == TEDS_CAMERAS) {
                    R.drawable.ic_map_logo_teds_camera
                } else {
                    null
                }
            }
            "24" -> {
                R.drawable.ic_map_logo_fotofirst
            }
            "7" -> R.drawable.ic_map_logo_cvs
            else -> null
        }
    }
}
