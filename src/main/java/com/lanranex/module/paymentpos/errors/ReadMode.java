/*
 * Declares the two read modes: STANDARD and WITHOUT_CARD_READ.
 */
package com.lanranex.module.paymentpos.errors;

public enum ReadMode {
    STANDARD,
    WITHOUT_CARD_READ
}
