/*
 * Retrofit API with one GET of /json, resolved against the base URL's host and emitting the parsed
 * location as an RxJava 2 Observable.
 */
package com.zenvatia.printicularandroid.service.ipapi

import io.reactivex.Observable
import retrofit2.http.GET

interface IpToLocationService {

    @GET("/json")
    fun location(): Observable<IpToLocation>
}
