/*
 * Enumerates five cardholder verification combinations of PIN and signature use.
 */
package com.lanranex.module.paymentpos.errors;

public enum CardholderVerificationMethod {
    WITH_PIN_SIGNATURE_NOT_NECESSARY,
    WITH_PIN_REQUEST_SIGNATURE,
    WITH_PIN_NO_SIGNATURE_VERIFIED_BY_DEVICE,
    REQUEST_SIGNATURE,
    NO_PIN_NO_SIGNATURE
}
