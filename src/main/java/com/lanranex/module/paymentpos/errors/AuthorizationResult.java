/*
 * Declares the two authorization outcomes; DENIED is first, with ordinal 0.
 */
package com.lanranex.module.paymentpos.errors;

public enum AuthorizationResult {
    DENIED,
    ACCEPTED
}
