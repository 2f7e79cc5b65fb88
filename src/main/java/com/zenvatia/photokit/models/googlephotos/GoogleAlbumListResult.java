package com.zenvatia.photokit.models.googlephotos;

/**
 * Gson model for the response of the library's albums listing. No caller reads its fields yet, so
 * none are mapped.
 */
public class GoogleAlbumListResult {
}
