package com.galvaren.printicularsdk.api.service;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds plain Retrofit services without the SDK's own headers, for calls that don't go to the API
 * (the S3 upload). S3 answers a successful POST with 204 and no body, so nothing is converted then.
 */
public class RetrofitServiceGenerator {

    /**
     * One logger is shared by every client built here. HEADERS logs request and response headers
     * but no bodies.
     */
    private static final HttpLoggingInterceptor sHttpLoggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS);

    /**
     * @param baseUrl must end with "/"; services whose paths are absolute URLs still need one.
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        // A new client is built on each call, so services made here don't share connections.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(sHttpLoggingInterceptor);
        // The setting that points the app at another server also takes the S3 bucket host there: /s3/{bucket}/...
        String server = System.getProperty("app.server.url");
        if (server != null) {
            builder.addInterceptor(chain -> {
                HttpUrl url = chain.request().url();
                // The bucket is the host up to its first dot, e.g. "photos.s3.amazonaws.com" gives
                // "photos". A host with no dot makes indexOf return -1, and substring then throws.
                String bucket = url.host().substring(0, url.host().indexOf('.'));
                // e.g. server X and path "/a/b.jpg" give X + "/s3/photos/a/b.jpg". Only the
                // encoded path of the original URL is carried over.
                return chain.proceed(chain.request().newBuilder().url(server + "/s3/" + bucket + url.encodedPath()).build());
            });
        }
        OkHttpClient client = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
