/*
 * Declares one suspending lookup that returns an IpToLocation, or null.
 */
package com.zenvatia.printicularandroid.service.ipapi

interface IpToLocationInterface {
    @Suppress("unused")
    suspend fun location(): IpToLocation?
}
