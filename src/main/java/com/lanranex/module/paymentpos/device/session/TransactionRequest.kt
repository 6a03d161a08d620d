/*
 * Carries the device-side state of one card transaction, built from a string parameter map handed
 * to TransactionParameters. The PIN-online flag and the read mode get their starting values from
 * those parameters. The PIN flag is also given the terminal's stored setting as a fallback. The
 * other fields start out null, false or NONE and are set by callers. The query methods decide by
 * the runtime type of incomingMessage whether a card was read, keyed in or tapped.
 */
package com.lanranex.module.paymentpos.device.session

import com.lanranex.module.paymentpos.core.ParameterStore
import com.lanranex.module.paymentpos.errors.CardReadingMethod
import com.lanranex.module.paymentpos.errors.ReadMode
import com.lanranex.module.paymentpos.errors.TerminalSetting
import com.lanranex.module.paymentpos.core.model.TransactionError
import com.lanranex.module.paymentpos.errors.TransactionField
import com.lanranex.module.paymentpos.errors.TransactionType
import com.lanranex.module.paymentpos.protocol.TransactionParameters
import com.lanranex.module.paymentpos.device.session.protocol.message.incoming.CardReadMessage
import com.lanranex.module.paymentpos.device.session.protocol.message.incoming.CardReadResultMessage
import com.lanranex.module.paymentpos.device.session.protocol.message.incoming.ContactlessReadMessage
import com.lanranex.module.paymentpos.device.session.protocol.message.incoming.IncomingMessage
import com.lanranex.module.paymentpos.device.session.protocol.message.incoming.ManualEntryMessage
import com.lanranex.module.paymentpos.device.session.protocol.message.incoming.ResponseMessage
import com.lanranex.module.paymentpos.softwareupdate.OutgoingRequestMessage
import com.lanranex.module.paymentpos.frame2.HostExchange

class TransactionRequest(parameters: HashMap<String, String>)
    : TransactionParameters(parameters) {

    var scaMode:             OutgoingRequestMessage.ScaMode? = null
    /**
     * Looks up the PIN_ONLINE_BOX transaction field and passes the stored PIN_ONLINE_BOX terminal
     * setting as the default.
     */
    var pinOnlineBox:        String                          = getStringParameter(
        TransactionField.PIN_ONLINE_BOX, ParameterStore.getParameter(TerminalSetting.PIN_ONLINE_BOX))
    // Falls back to STANDARD when no refund type was passed in the parameters
    var readMode:            ReadMode                        = getEnumParameter(TransactionField.REFUND_TYPE, ReadMode.STANDARD)

    var cardReadingMethod:   CardReadingMethod               = CardReadingMethod.NONE
    var enabled:             Boolean                         = false
    var rawData:             ByteArray?                      = null
    var incomingMessage:     IncomingMessage?                = null
    var resultMessage:       ResponseMessage?                = null
    /**
     * Reading delcoProtocol before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var delcoProtocol: HostExchange
    var transactionError:    TransactionError?               = null

    /**
     * Returns true whatever the fields hold.
     */
    fun isReady()                = true
    fun hasCardReadResult()      = incomingMessage is CardReadResultMessage
    fun isContactlessWithoutPin() = when (transactionType) {
        // Only SALE and PREAUTHORIZATION can qualify. A contactless message with pinOnlineBox "1",
        // or any other transaction type, gives false.
        TransactionType.SALE, TransactionType.PREAUTHORIZATION ->
            incomingMessage is ContactlessReadMessage && pinOnlineBox == "0"
        else -> false
    }
    /**
     * True for card-read, manual-entry or contactless messages, and false while incomingMessage is
     * still null.
     */
    fun isCardInputComplete()    = incomingMessage is CardReadMessage
            || incomingMessage is ManualEntryMessage
            || incomingMessage is ContactlessReadMessage
}
