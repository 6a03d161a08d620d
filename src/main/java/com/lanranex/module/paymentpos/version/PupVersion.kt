/*
 * Maps protocol version codes to entries; unknown codes and non-numeric strings fall back to
 * PUP_1_8_4.
 */
package com.lanranex.module.paymentpos.version

enum class PupVersion(val value: Int) {
    PUP_1_6(0x10),
    PUP_1_8_4(0xB8);

    companion object {
        fun fromCode(code: Int) = entries.associateBy { it.value }[code] ?: PUP_1_8_4
        fun fromString(value: String) = fromCode(value.toIntOrNull() ?: 0)
    }
}
