/*
 * Contact and postal address fields, each nullable and writable after creation.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

interface IAddress {
    var name: String?
    var emailAddress: String?
    var phoneNumber: String?
    var lineOne: String?
    var lineTwo: String?
    var postCode: String?
    var city: String?
    var region: String?
    var country: String?
}
