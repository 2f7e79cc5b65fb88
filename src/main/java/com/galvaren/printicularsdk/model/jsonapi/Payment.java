package com.galvaren.printicularsdk.model.jsonapi;

import java.io.Serializable;

/**
 * The payment object embedded in an order of the first API version; nothing reads its values.
 */
public class Payment implements Serializable {
}
