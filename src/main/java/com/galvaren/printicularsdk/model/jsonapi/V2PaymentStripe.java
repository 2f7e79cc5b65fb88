/*
 * Creates a payment whose type string is stripe from construction on.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import java.io.Serializable;

public class V2PaymentStripe extends V2Payment implements Serializable {

  public V2PaymentStripe() {
    setType("stripe");
  }

}
