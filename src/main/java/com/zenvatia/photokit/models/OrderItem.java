/*
 * Marker interface with no members, used to tag order items by type.
 */
package com.zenvatia.photokit.models;

public interface OrderItem {
}
