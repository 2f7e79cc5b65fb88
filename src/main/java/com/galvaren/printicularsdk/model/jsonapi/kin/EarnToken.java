/*
 * Maps a JSON:API resource of type KinEarnResponse, keeping its token attribute in earnJwt for the
 * getter and setter.
 */
package com.galvaren.printicularsdk.model.jsonapi.kin;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type="KinEarnResponse")
public class EarnToken extends Resource
{
	@Json(name="token")
	private String earnJwt;

	public String getEarnJwt()
	{
		return earnJwt;
	}

	public void setEarnJwt( String earnJwt )
	{
		this.earnJwt = earnJwt;
	}
}
