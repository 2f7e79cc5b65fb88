/*
 * Maps a JSON:API resource of type KinCouponResponse, keeping its token attribute in spendJwt for
 * the getter and setter.
 */
package com.galvaren.printicularsdk.model.jsonapi.kin;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type="KinCouponResponse")
public class SpendToken extends Resource
{
	@Json(name="token")
	private String spendJwt;

	public String getSpendJwt()
	{
		return spendJwt;
	}

	public void setSpendJwt( String spendJwt )
	{
		this.spendJwt = spendJwt;
	}

}
