/*
 * Event reporting an update error as a connection stage.
 */
package com.lanranex.module.paymentpos.core.terminal.update.events

import com.lanranex.module.paymentpos.core.host.event.stage.ConnectionStage

internal data class UpdateResultError(val error: ConnectionStage) : BaseEvent()
