/*
 * Maps a JSON:API resource of type KinRegisterResponse, storing its token attribute in
 * reigstrationJwt for the accessor pair.
 */
package com.galvaren.printicularsdk.model.jsonapi.kin;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type="KinRegisterResponse")

public class RegisterToken extends Resource
{
	/**
	 * Parsing matches the token key, not the Java field name.
	 */
	@Json(name="token")
	private String reigstrationJwt;

	public String getReigstrationJwt()
	{
		return reigstrationJwt;
	}

	public void setReigstrationJwt( String reigstrationJwt )
	{
		this.reigstrationJwt = reigstrationJwt;
	}
}
