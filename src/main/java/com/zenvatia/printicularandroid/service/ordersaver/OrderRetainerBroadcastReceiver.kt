/*
 * Receives the retainer worker's broadcasts and passes each one to an optional callback. A
 * completion action runs the completion callback. An image-count action passes the count when it
 * is present and also counts as one checked image. An image-checked action runs only the checked
 * callback. Callbacks are read when a broadcast arrives, so a callback set late misses earlier
 * broadcasts.
 */
package com.zenvatia.printicularandroid.service.ordersaver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import io.reactivex.functions.Consumer

class OrderRetainerBroadcastReceiver : BroadcastReceiver() {
    private var onComplete : Runnable? = null
    private var onImageChecked : Runnable? = null
    private var onImageCountKnown : Consumer<Int>? = null

    fun setOnComplete(onComplete: Runnable) {
        this.onComplete = onComplete
    }

    fun setOnImageChecked(onImageChecked: Runnable) {
        this.onImageChecked = onImageChecked
    }

    fun setOnImageCountKnown(onImageCountKnown: Consumer<Int>) {
        this.onImageCountKnown = onImageCountKnown
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Intents without an action are ignored, and an action whose callback is unset does
        // nothing.
        when (intent.action ?: return){
            OrderRetainerWorker.ACTION_COMPLETE -> onComplete?.run()
            OrderRetainerWorker.ACTION_IMAGE_COUNT_KNOWN -> {
                if (intent.hasExtra("image_count")) onImageCountKnown?.accept(intent.getIntExtra("image_count", 0))
                onImageChecked?.run()
            }
            OrderRetainerWorker.ACTION_IMAGE_CHECKED -> {
                onImageChecked?.run()
            }
        }
    }

    companion object {
        /**
         * Matches exactly the three actions that onReceive handles.
         */
        val FILTER : IntentFilter = IntentFilter().apply {
            addAction(OrderRetainerWorker.ACTION_COMPLETE)
            addAction(OrderRetainerWorker.ACTION_IMAGE_COUNT_KNOWN)
            addAction(OrderRetainerWorker.ACTION_IMAGE_CHECKED)
        }
    }
}
