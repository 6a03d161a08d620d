package com.lanranex.module.paymentpos.util

internal inline fun <T> T.identity(): T = this
/**
 * Always false for a non-null receiver; member isEmpty functions such as String's still take
 * precedence.
 */
inline fun <T : Any> T.isEmpty(): Boolean = false
