package com.zenvatia.printicularandroid.screen.storesearch.model

/**
 * Exception wrapper for indicating geocoder is not available.
 */
class GeocoderNotAvailableException : Exception()
