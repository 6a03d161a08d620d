/*
 * Parses a device-information response as fixed-width fields read in order from a running offset:
 * a result byte, text fields decoded and stripped of control characters, 3072 raw key bytes, then
 * more text. The layout spans 3181 bytes; shorter data makes copyOfRange throw, which
 * Message.fromFrame turns into null.
 */
package com.lanranex.module.paymentpos.frame.message

import com.lanranex.module.paymentpos.command.CommandType
import com.lanranex.module.paymentpos.util.trimControlChars

/**
 * Object that represents the [CommandType.GET_DEVICE_INFORMATION] frame sent by the POS.
 */
internal class DeviceInfoMessage(
    data: ByteArray
) : Message(CommandType.GET_DEVICE_INFORMATION) {

    //
    // Object data representation.
    //
    val serialNumber: String
    val deviceName: String
    val hardwareVersion: String
    val softwareVersion: String
    val bootVersion: String
    val terminalId: String
    val keyData: ByteArray
    val signature: String
    val dateText: String

    //
    // Parse response.
    //
    init {
        var idx = 0
        // Only byte value 1 maps to CORRECT; any other value, including negative signed bytes,
        // falls back to INCORRECT.
        this.result = Result.fromValue(data.copyOfRange(idx, idx + 1)[0].toInt())
        idx += 1

        // Each field moves idx forward by its width, so deviceName occupies bytes 17 to 41 and
        // hardwareVersion starts at 42.
        this.serialNumber = data.copyOfRange(idx, idx + 16).decodeToString().trimControlChars()
        idx += 16

        this.deviceName = data.copyOfRange(idx, idx + 25).decodeToString().trimControlChars()
        idx += 25

        this.hardwareVersion = data.copyOfRange(idx, idx + 3).decodeToString().trimControlChars()
        idx += 3

        this.softwareVersion = data.copyOfRange(idx, idx + 4).decodeToString().trimControlChars()
        idx += 4

        this.bootVersion = data.copyOfRange(idx, idx + 8).decodeToString().trimControlChars()
        idx += 8

        this.terminalId = data.copyOfRange(idx, idx + 11).decodeToString().trimControlChars()
        idx += 11

        // Key data is copied as raw bytes, with no text decoding or trimming.
        this.keyData = data.copyOfRange(idx, idx + 3072) // RAW bytes
        idx += 3072

        this.signature = data.copyOfRange(idx, idx + 32).decodeToString().trimControlChars()
        idx += 32

        this.dateText = data.copyOfRange(idx, idx + 9).decodeToString().trimControlChars()
        idx += 9
    }
}
