package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Reply of the register call; callers only use its arrival.
 */
@JsonApi(type = "RegisterResponse")
public class AccountRegistrationResponse extends Resource implements Serializable {
}
