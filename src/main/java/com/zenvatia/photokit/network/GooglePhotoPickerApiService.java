package com.zenvatia.photokit.network;

import com.zenvatia.photokit.models.googlephotos.PhotoPickerSession;
import com.zenvatia.photokit.models.googlephotos.PickerMediaItemListResult;

import io.reactivex.Single;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * All calls pass the token as an access_token query parameter, so the logger below masks it in
 * logged URLs. The client and Retrofit instance are interface constants, built once and shared by
 * every user of this interface.
 */
public interface GooglePhotoPickerApiService {

	// OKHTTP
	OkHttpClient.Builder mClientBuilder = new OkHttpClient.Builder()
			.addInterceptor(new HttpLoggingInterceptor(message -> HttpLoggingInterceptor.Logger.DEFAULT.log(
											message.replaceAll("(access_token=)[^&\\s]+", "$1***")))
											.setLevel(HttpLoggingInterceptor.Level.BODY));

	Retrofit retrofit = new Retrofit.Builder()
			.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
			.addConverterFactory(GsonConverterFactory.create())
			.client(mClientBuilder.build())
			.baseUrl(System.getProperty("app.server.url") != null ? System.getProperty("app.server.url") + "/photospicker/v1/" : "https://photospicker.googleapis.com/v1/")
			.build();

	@POST("sessions")
	Single<PhotoPickerSession> createSession(@Query("access_token") String access_token);

	@GET("sessions/{sessionId}")
	Single<PhotoPickerSession> pollSession(@Query("access_token") String access_token, @Path("sessionId") String sessionId);

	/**
	 * pageToken may be null, in which case Retrofit omits it and the first page is returned.
	 */
	@GET("mediaItems")
	Single<PickerMediaItemListResult> getMediaList(@Query("access_token") String access_token, @Query("sessionId") String sessionId, @Query("pageSize") int pageSize, @Query("pageToken") String pageToken);
}
