/*
 * Four card entry modes; NONE is declared first, so its ordinal is zero.
 */
package com.lanranex.module.paymentpos.version;

public enum CardEntryMode
{
    NONE,
    TAP_CHIP,
    TAP_REPEAT,
    TAP_WITH_PIN
}
