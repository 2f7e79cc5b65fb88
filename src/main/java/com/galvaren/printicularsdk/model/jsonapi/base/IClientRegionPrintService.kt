/*
 * Pairs a print service with the client's print service setup; both are nullable.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

interface IClientRegionPrintService {

    val printService: IPrintService?
    val clientPrintService: IClientPrintService?
}
