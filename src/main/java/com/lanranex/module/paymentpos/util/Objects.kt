package com.lanranex.module.paymentpos.util

internal inline fun <T> T.identity(): T = this
/**
 * Always false for a non-null receiver.
 */
inline fun <T : Any> T.isEmpty(): Boolean = false
