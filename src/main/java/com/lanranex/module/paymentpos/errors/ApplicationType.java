/*
 * Declares exactly two application types as constants: DISPEXT and PUP.
 */
package com.lanranex.module.paymentpos.errors;

public enum ApplicationType {
    DISPEXT,
    PUP
}
