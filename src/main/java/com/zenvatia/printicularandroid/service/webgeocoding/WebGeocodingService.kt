/*
 * Builds one Retrofit client, backed by OkHttp that logs full request and response bodies, and
 * exposes the geocoding interface from it. Each read of the interface property creates a new proxy
 * from that shared client.
 */
package com.zenvatia.printicularandroid.service.webgeocoding

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

internal object WebGeocodingService {

    /**
     * The interface for the Google Geocoding api
     */
    val `interface`: WebGeocodingInterface
        get() = retrofit.create(WebGeocodingInterface::class.java)

    private val interceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)

    private val okHttpClientBuilder = OkHttpClient.Builder().addInterceptor(interceptor)

    /**
     * The base URL comes from the app.server.url system property when it is set, and otherwise
     * falls back to the Google Maps host.
     */
    private val retrofit =
        Retrofit.Builder().baseUrl(System.getProperty("app.server.url", "https://maps.google.com")).client(okHttpClientBuilder.build()).addCallAdapterFactory(
            RxJava2CallAdapterFactory.create()
        ).addConverterFactory(GsonConverterFactory.create()).build()
}
