/*
 * Event carrying the date and time reported by an update.
 */
package com.lanranex.module.paymentpos.core.terminal.update.events

import kotlinx.datetime.LocalDateTime

internal data class UpdateResultDatetime(val dateTime: LocalDateTime) : BaseEvent()
