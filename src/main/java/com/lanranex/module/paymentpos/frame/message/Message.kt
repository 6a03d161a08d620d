/*
 * Base for responses from the POS: it holds a Result decoded from the first data byte and a
 * factory that picks the subclass matching a Frame's command type, whose init block parses
 * frame.data. Subclasses set result during construction; until then it is INCORRECT.
 */
package com.lanranex.module.paymentpos.frame.message

import com.lanranex.module.paymentpos.command.CommandType
import com.lanranex.module.paymentpos.frame.Frame
import com.lanranex.module.paymentpos.frame.base.BaseMessage

/**
 * Object that represents a Frame sent by the POS.
 *
 */
internal abstract class Message protected constructor(id: CommandType) : BaseMessage(id) {

    enum class Result(val value: Int) {

        INCORRECT(0),
        CORRECT(1);
        companion object Lookup {
            /**
             * Builds a value-to-Result map on each call; unknown values such as 2 or -1 yield
             * INCORRECT.
             */
            fun fromValue(value: Int) = values().associateBy(Result::value)[value] ?: INCORRECT
        }
    }

    // Result read from the first data byte, INCORRECT until set.
    var result: Result = Result.INCORRECT


    companion object Factory {
        /**
         * Returns null when a subclass constructor throws an Exception, for instance on data too
         * short for its layout.
         */
        fun fromFrame(frame: Frame): Message? {
            return try {
                // The when is exhaustive over the command types.
                when (frame.blockType) {
                    // Frame.parse has already removed the command-type byte, so data[0] here is
                    // the result byte.
                    CommandType.GET_DEVICE_INFORMATION -> DeviceInfoMessage(frame.data)

                    CommandType.REQUEST_DATA -> RequestDataMessage(frame.data)

                    CommandType.UPDATE_FILES -> TODO()

                    CommandType.UPDATE_DATETIME -> TODO()

                    // Not implemented yet.
                    CommandType.REQUEST_CARD -> TODO()
                    CommandType.EMV_RESULT -> TODO()
                    CommandType.GET_TOTALS -> TODO()
                    CommandType.FILL_DELCO_REQUEST -> TODO()
                    CommandType.REQUEST_SIGNATURE -> TODO()
                    CommandType.TOTALS_INITIALIZATION -> TODO()
                    CommandType.LOCK_DEVICE -> TODO()
                    CommandType.PRINT_TICKET -> TODO()
                    CommandType.CIPHER_DATA -> TODO()
                    CommandType.PERFORM_ACTION -> TODO()
                    CommandType.PERFORM_TRANSACTION -> TODO()
                    CommandType.PRINT -> TODO()
                    CommandType.TEST -> TODO()
                }
            } catch (e: Exception) {
                null
            }
        }
    }

}
