package com.galvaren.printicularsdk.api;

/**
 * Base urls of the API environments; each ends with "/" as Retrofit base urls require.
 */
public class Constants {

    public static final String URL_CACHE_STAGING = "https://stagingcapi.printicular.com/api/";
    public static final String URL_STAGING_TEMP = "https://staging-temp.printicular.com/api/";
    public static final String URL_STAGING = "https://stagingapi.printicular.com/api/";
    public static final String URL_CACHE_PRODUCTION = "https://capi.printicular.com/api/";
    public static final String URL_PRODUCTION = "https://api.printicular.com/api/";

    // Placeholder base url for services whose request paths are absolute urls (e.g. AWS uploads)
    public static final String DUMMY_BASE_URL = "https://localhost/";
}
