/*
 * Parses a fixed-width text status reply for message code 4011. The constructor moves one running
 * offset through the bytes and slices seven fields in order, converting the numeric ones with
 * toInt. The fields take 28 bytes in all. Shorter data, or non-numeric text in a numeric field,
 * makes construction throw.
 */
package com.lanranex.module.paymentpos.device.session.protocol.message.incoming

class StatusResponse(data: ByteArray) : IncomingMessage(MESSAGE_CODE, data) {

    companion object {
        const val MESSAGE_CODE = "4011"
    }

    val typeCode: String
    val responseCode: ResponseCode
    val amount: Int
    val currencyCode: Int
    val terminalId: String
    val batchNumber: String
    val itemCount: Int
    val pageIndex: Int

    init {
        // step is the running byte offset, and each field starts where the previous one ended, so
        // reordering or resizing one read shifts every later field.
        var step = 0
        // ++step makes this the slice [0, 1) and leaves step at 1 for the amount.
        typeCode = data.decodeToString(step, ++step)
        responseCode = ResponseCode.fromValue(typeCode)

        amount = data.decodeToString(step, step + 8).toInt()
        step += 8

        currencyCode = data.decodeToString(step, step + 3).toInt()
        step += 3

        terminalId = data.decodeToString(step, step + 8)
        step += 8

        batchNumber = data.decodeToString(step, step + 4)
        step += 4

        itemCount = data.decodeToString(step, step + 2).toInt()
        step += 2

        pageIndex = data.decodeToString(step, step + 2).toInt()
        step += 2
    }

    enum class ResponseCode(val value: String) {
        ACCEPTED("0"),
        ACCEPTED_RETRY("1"),
        RFU("2"),
        DENIED("3"),
        UNKNOWN("");

        companion object {
            /**
             * Any type character outside the table, such as "7", falls back to UNKNOWN. The lookup
             * map is rebuilt on every call.
             */
            fun fromValue(value: String) = entries.associateBy { it.value }[value] ?: UNKNOWN
        }
    }


}
