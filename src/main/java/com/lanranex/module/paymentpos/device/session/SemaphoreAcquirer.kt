/*
 * Suspends on the shared session mutex's acquire call, then always returns true to the caller.
 */
package com.lanranex.module.paymentpos.device.session

import kotlinx.coroutines.CoroutineScope

internal class SemaphoreAcquirer(private val session: DeviceSession) {
    suspend fun runAcquire(scope: CoroutineScope): Boolean {
        session.mutex.acquire()
        return true
    }
}
