/*
 * Gives implementers a coroutine scope that runs on the IO dispatcher under one job shared by all
 * of them.
 */
package com.zenvatia.printicularandroid.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

interface BaseCoroutine : CoroutineScope {
    companion object {
        // Shared by every implementing scope
        var job: CompletableJob = Job()
    }

    /**
     * Read fresh each time, so a reassigned job applies to later launches, and cancelling it
     * cancels coroutines in every implementer.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO
}
