/*
 * Wraps kotlinx.coroutines.runBlocking in a @JvmStatic method, which blocks the calling thread
 * until the suspending block finishes and then returns its result.
 */
package com.lanranex.module.paymentpos.codec

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

object BlockingBridge {
    @JvmStatic
    fun <T> runBlocking(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> T
    ): T {
        return kotlinx.coroutines.runBlocking(context, block)
    }
}
