/*
 * Maps a JSON:API resource of type KinOrderResponse through Moshi, keeping its token attribute in
 * earnJwt and its orderId attribute in orderId, with plain accessors for both.
 */
package com.galvaren.printicularsdk.model.jsonapi.kin;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type="KinOrderResponse")
public class EarnOrderToken extends Resource
{
	@Json(name="token")
	private String earnJwt;
	@Json(name="orderId")
	private String orderId;

	public String getEarnJwt()
	{
		return earnJwt;
	}

	public void setEarnJwt( String earnJwt )
	{
		this.earnJwt = earnJwt;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public void setOrderId( String orderId )
	{
		this.orderId = orderId;
	}
}
