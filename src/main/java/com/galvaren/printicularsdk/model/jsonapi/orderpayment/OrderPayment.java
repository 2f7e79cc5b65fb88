package com.galvaren.printicularsdk.model.jsonapi.orderpayment;

import java.io.Serializable;

import moe.banana.jsonapi2.Resource;

/**
 * Base of the payment resources of an order (no payment, pay in store, PayTm); each subclass
 * carries its own resource type.
 */
public abstract class OrderPayment extends Resource implements Serializable {
}
