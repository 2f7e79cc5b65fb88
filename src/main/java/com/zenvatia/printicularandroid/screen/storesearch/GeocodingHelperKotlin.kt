/*
 * Concrete subclass of GeocodingHelperBase that adds no behaviour of its own.
 */
package com.zenvatia.printicularandroid.screen.storesearch

import android.content.Context

class GeocodingHelperKotlin(override val context: Context) : GeocodingHelperBase(context)
