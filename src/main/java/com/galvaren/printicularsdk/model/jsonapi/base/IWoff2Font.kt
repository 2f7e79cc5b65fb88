/*
 * Font type that extends IFont with an optional array of unicode range strings.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

interface IWoff2Font: IFont{
    val unicodeRange: Array<String>?
}
