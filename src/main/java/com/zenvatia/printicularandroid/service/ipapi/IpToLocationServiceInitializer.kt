/*
 * Builds a Retrofit client for the location API once, when the object is first used, and hands out
 * service proxies from it. Requests go through OkHttp with a logging interceptor at BODY level,
 * which logs full request and response bodies, and short read and connect timeouts. Responses are
 * parsed by Gson and wrapped in RxJava 2 types.
 */
package com.zenvatia.printicularandroid.service.ipapi

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object IpToLocationServiceInitializer {

    /**
     * In seconds, for both read and connect; a slow lookup ends the Observable with a timeout
     * error instead of waiting.
     */
    private const val TIMEOUT = 3L

    private val interceptor: HttpLoggingInterceptor
    private val okHttpClientBuilder: OkHttpClient.Builder
    private val retrofit: Retrofit

    init {
        interceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
        okHttpClientBuilder = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
        retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("app.server.url", "http://ip-api.com"))
            .client(okHttpClientBuilder.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Each call creates a new proxy, but every proxy shares the same Retrofit instance and OkHttp
     * client.
     */
    fun getInterface(): IpToLocationService = retrofit.create(IpToLocationService::class.java)
}
