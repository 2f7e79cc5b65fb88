package com.zenvatia.photokit.models.googlephotos;

/**
 * Gson model for the body of a library mediaItems:search request. No caller builds one yet, so it
 * maps no fields.
 */
public class PhotoSearch {
}
