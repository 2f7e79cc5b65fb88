/*
 * Creates a payment whose type string is payInStore from construction on.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import java.io.Serializable;

public class V2PaymentPayInStore extends V2Payment implements Serializable {

  public V2PaymentPayInStore() {
    setType("payInStore");
  }

}
