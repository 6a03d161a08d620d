/*
 * Two session kinds; INITIALIZATION is declared first, so its ordinal is zero.
 */
package com.lanranex.module.paymentpos.version;

public enum SessionKind
{
    INITIALIZATION,
    TRANSACTION;
}
