package com.lanranex.module.paymentpos.core

import com.lanranex.module.paymentpos.Events
import com.lanranex.module.paymentpos.core.mapper.LogLevelMapper
import com.lanranex.module.paymentpos.errors.InternalLogLevel

/**
 * The library's log. Lines go to the handler given to addLogEventHandler, and nowhere while none
 * is registered.
 */
internal object Logger {
    @Volatile
    var handler: Events.Log? = null

    fun log(level: InternalLogLevel, text: String) {
        handler?.onNewMessageLogged(LogLevelMapper.toPublic(level), text)
    }

    fun log(text: String) = log(InternalLogLevel.Debug, text)

    fun error(text: String) = log(InternalLogLevel.Error, text)
}
