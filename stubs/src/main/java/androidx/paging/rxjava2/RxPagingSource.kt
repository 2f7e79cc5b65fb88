/*
 * Stand-in for androidx.paging:paging-rxjava2's RxPagingSource, not the library itself: written for this
 * project from its callers, with only the members the app uses.
 */
package androidx.paging.rxjava2

import androidx.paging.PagingSource
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A [PagingSource] whose pages come from an RxJava 2 [Single]: [load] subscribes to [loadSingle] and
 * suspends until it answers; cancelling the load disposes the subscription.
 */
abstract class RxPagingSource<Key : Any, Value : Any> : PagingSource<Key, Value>() {

    abstract fun loadSingle(params: LoadParams<Key>): Single<LoadResult<Key, Value>>

    final override suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value> =
        suspendCancellableCoroutine { continuation ->
            loadSingle(params).subscribe(object : SingleObserver<LoadResult<Key, Value>> {
                override fun onSubscribe(d: Disposable) {
                    continuation.invokeOnCancellation { d.dispose() }
                }

                override fun onSuccess(t: LoadResult<Key, Value>) {
                    continuation.resume(t)
                }

                override fun onError(e: Throwable) {
                    continuation.resumeWithException(e)
                }
            })
        }
}
