/*
 * Maps single-letter entry mode codes to enum entries.
 */
package com.lanranex.module.paymentpos.codes

enum class EntryMode(val value: String) {
    MAGSTRIPE("B"),
    CHIP("C"),
    MANUAL_PRESENT("M"),
    MANUAL_NOT_PRESENT("N"),
    NFC_CHIP("L"),
    NFC_MAGSTRIPE("K"),
    CONTACTLESS_MAGSTRIPE("D"),
    CONTACTLESS_CHIP("P"),
    MANUAL_ELECTRONIC_COMMERCE("W"),
    CARD_TOKEN("T"),
    NONE("");

    companion object {

        /**
         * Lookup is exact and case-sensitive, so "c", any unlisted letter and "" all yield NONE.
         */
        fun fromValue(id: String): EntryMode =
            EntryMode.entries.associateBy { it.value }[id] ?: NONE
    }
}
