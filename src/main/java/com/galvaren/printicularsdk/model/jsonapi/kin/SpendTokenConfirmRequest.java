/*
 * Models a JSON:API KinCouponConfirm resource with three string attributes, token, coupon and
 * deviceId, each mapped by Moshi to a private field with plain accessors.
 */
package com.galvaren.printicularsdk.model.jsonapi.kin;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type="KinCouponConfirm")
public class SpendTokenConfirmRequest extends Resource
{
	/**
	 * The wire key is token while the field is confirmationJwt, so renaming the field leaves the
	 * JSON unchanged.
	 */
	@Json(name="token")
	private String confirmationJwt;

	@Json(name="coupon")
	private String coupon;

	@Json(name="deviceId")
	private String deviceId;

	public String getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId( String deviceId )
	{
		this.deviceId = deviceId;
	}

	public String getCoupon()
	{
		return coupon;
	}

	public void setCoupon( String coupon )
	{
		this.coupon = coupon;
	}


	public String getConfirmationJwt()
	{
		return confirmationJwt;
	}

	public void setConfirmationJwt( String confirmationJwt )
	{
		this.confirmationJwt = confirmationJwt;
	}

}
