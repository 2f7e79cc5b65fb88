/*
 * Declares the Retrofit endpoints for the Google Photos Library API, each returning an RxJava
 * Single parsed by Gson. The calls cover albums, a body-driven media search, a keyword search, a
 * paged listing of all items and a single item by id. Paged calls take pageSize and the pageToken
 * from the previous result, and every call sends the OAuth access token as a query parameter.
 */
package com.zenvatia.photokit.network;

import com.zenvatia.photokit.models.googlephotos.GoogleAlbumListResult;
import com.zenvatia.photokit.models.googlephotos.MediaItem;
import com.zenvatia.photokit.models.googlephotos.MediaItemListResult;
import com.zenvatia.photokit.models.googlephotos.PhotoSearch;

import io.reactivex.Single;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GooglePhotosApiService {

	// OKHTTP
	OkHttpClient.Builder mClientBuilder = new OkHttpClient.Builder()
			.addInterceptor(new HttpLoggingInterceptor(message -> HttpLoggingInterceptor.Logger.DEFAULT.log(
					message.replaceAll("(access_token=)[^&\\s]+", "$1***")))
					.setLevel(HttpLoggingInterceptor.Level.BODY));

	Retrofit retrofit = new Retrofit.Builder()
			.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
			.addConverterFactory(GsonConverterFactory.create())
			.client(mClientBuilder.build())
			.baseUrl(System.getProperty("app.server.url") != null ? System.getProperty("app.server.url") + "/photoslibrary/v1/" : "https://photoslibrary.googleapis.com/v1/")
			.build();

	@GET("albums")
	Single<GoogleAlbumListResult> getAlbums(@Query("access_token") String access_token);

	/**
	 * The leading "./" keeps "mediaItems:" from being parsed as a URL scheme, so the path stays
	 * relative to the base URL.
	 */
	@POST("./mediaItems:search")
	Single<MediaItemListResult> getPhotos(@Body PhotoSearch body, @Query("access_token") String access_token);

	/**
	 * An absolute URL bypasses the base URL, so this call always goes to the partner host, even
	 * when app.server.url is set.
	 */
	@GET("https://photospartner.googleapis.com/v1/mediaItems:keywordSearch")
	Single<MediaItemListResult> searchPhotos(@Query("query") String query, @Query("pageSize") int pageSize, @Query("pageToken") String pageToken, @Query("access_token") String access_token);

	@GET("mediaItems")
	Single<MediaItemListResult> getAllPhotos(@Query("pageSize") int pageSize, @Query("pageToken") String pageToken, @Query("access_token") String access_token);

	@GET("mediaItems/{media-item-id}")
	Single<MediaItem> getPhoto(@Path("media-item-id") String id, @Query("access_token") String access_token);
}
