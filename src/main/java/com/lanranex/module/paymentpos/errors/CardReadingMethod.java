/*
 * Enumerates seven card reading methods, with NONE as the eighth constant.
 */
package com.lanranex.module.paymentpos.errors;

public enum CardReadingMethod {
    MAGSTRIPE,
    MANUAL,
    CHIP,
    CONTACTLESS_CHIP,
    CONTACTLESS_MAGSTRIPE,
    NFC_MAGSTRIPE,
    NFC_CHIP,
    NONE
}
