/*
 * Retrofit interface for one multipart POST of an image file to S3. The path is an absolute URL
 * whose host is built from the bucket name, so any base URL is ignored. Form fields go out in
 * declared order, with the file part last.
 */
package com.galvaren.printicularsdk.api.service;

import com.galvaren.printicularsdk.model.jsonapi.Image;

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface AwsUploadService {

    /**
     * Multipart upload of a file to the given S3 bucket through its accelerate endpoint
     */
    @Multipart
    @HTTP(method = "POST", path = "https://{bucket_name}.s3-accelerate.amazonaws.com", hasBody = true)
    Single<Response<Image>> uploadToAwsUsingAccelerate(
            @Path("bucket_name") String bucketName,
            @Part("key") RequestBody key,
            @Part("Content-Type") RequestBody contentType,
            @Part("content-md5") RequestBody md5,
            @Part("name") RequestBody name,
            @Part("filename") RequestBody fileName,
            @Part MultipartBody.Part body
    );
}
