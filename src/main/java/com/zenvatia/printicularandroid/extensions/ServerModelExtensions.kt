/*
 * Collects the print service of each client-region entry in list order, dropping entries whose
 * print service is null.
 */
package com.zenvatia.printicularandroid.extensions

import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegionPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService

fun List<IClientRegionPrintService>.getPrintServiceLists() : List<IPrintService> {
    return mapNotNull { it.printService }
}
