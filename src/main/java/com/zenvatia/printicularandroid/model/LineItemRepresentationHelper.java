/*
 * Declares a public model class with no fields or methods.
 */
package com.zenvatia.printicularandroid.model;

public class LineItemRepresentationHelper {
}
