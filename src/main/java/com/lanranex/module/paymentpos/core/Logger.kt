package com.lanranex.module.paymentpos.core

import com.lanranex.module.paymentpos.Events
import com.lanranex.module.paymentpos.core.mapper.LogLevelMapper
import com.lanranex.module.paymentpos.errors.LogLevel2

/**
 * The library's log. Lines go to the handler given to addLogEventHandler, and nowhere while none
 * is registered.
 */
internal object Logger {
    @Volatile
    var handler: Events.Log? = null

    fun log(level: LogLevel2, text: String) {
        handler?.onNewMessageLogged(LogLevelMapper.toPublic(level), text)
    }

    fun log(text: String) = log(LogLevel2.Debug, text)

    fun error(text: String) = log(LogLevel2.Error, text)
}
