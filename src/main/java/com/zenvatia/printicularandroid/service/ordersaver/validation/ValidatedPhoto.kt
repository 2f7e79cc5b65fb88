/*
 * Pairs an order item with the result of its accessibility check.
 */
package com.zenvatia.printicularandroid.service.ordersaver.validation

import com.zenvatia.printicularandroid.model.v2.V2OrderItem

class ValidatedPhoto constructor(val orderItem: V2OrderItem, val isValid: Boolean)
