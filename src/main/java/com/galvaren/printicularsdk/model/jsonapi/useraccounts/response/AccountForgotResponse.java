package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Reply of the forgot password call; callers only use its arrival.
 */
@JsonApi(type = "ForgotResponse")
public class AccountForgotResponse extends Resource implements Serializable {
}
