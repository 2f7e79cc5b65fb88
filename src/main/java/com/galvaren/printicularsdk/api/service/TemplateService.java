/*
 * Declares a Retrofit call that fetches a list of card templates from the full URL the caller
 * passes, wrapped in an RxJava Single with the raw Response.
 */
package com.galvaren.printicularsdk.api.service;

import com.galvaren.printicularsdk.model.json.templates.Template;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface TemplateService
{
    @GET
    public Single<Response<List<Template>>> getCardTemplates(@Url String categoryAndTags);
}
