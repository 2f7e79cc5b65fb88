package com.zenvatia.printicularandroid.screen.storesearch.model

/**
 * Exception wrapper for nothing returned by Geocoder.
 */
class NoResultFromGeocoderException : Exception()
