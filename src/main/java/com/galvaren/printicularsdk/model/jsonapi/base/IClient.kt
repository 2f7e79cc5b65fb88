/*
 * Client configuration: store link, deep links, policy and support contacts, and nullable lists of
 * products, print services, regions, template colours and fonts. It also holds a default region, a
 * minimum font size and an upload bucket name.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

interface IClient {
    val id: String
    val name: String
    val storeLink: String
    val deepLinkReset: String
    val deepLinkRegister: String
    val privacyPolicyUrl: String
    val termsAndConditionsUrl: String
    val supportEmail: String
    val supportUrl: String
    val clientProducts: List<IClientProduct>?
    val printServices: List<IPrintService>?
    val clientPrintServices: List<IClientPrintService>?
    val defaultRegion: IClientRegion?
    val clientRegions: List<IClientRegion>?
    val templateColors: List<IColor>?
    val templateFonts: List<IFont>?
    val minimumFontSize: String?
    val uploadBucket: String?
}
