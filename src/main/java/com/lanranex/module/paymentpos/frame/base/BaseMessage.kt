/*
 * Base type holding the command type a message belongs to.
 */
package com.lanranex.module.paymentpos.frame.base

import com.lanranex.module.paymentpos.command.CommandType

open class BaseMessage protected constructor(
    val blockType: CommandType
)
