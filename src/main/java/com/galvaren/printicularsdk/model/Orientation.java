/*
 * Two page orientations whose string form is the lowercase constant name.
 */
package com.galvaren.printicularsdk.model;

public enum Orientation {

    portrait, landscape;

    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }
}
