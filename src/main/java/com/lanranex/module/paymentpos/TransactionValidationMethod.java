package com.lanranex.module.paymentpos;

/**
 * The validation method of the cardholder during the transaction.
 */
public enum TransactionValidationMethod
{
    /**
     * Cardholder has PIN approved but doesn't need to sign.
     */
    WITH_PIN_SIGNATURE_NOT_NECESSARY,

    /**
     * Cardholder has PIN approved and needs to sign.
     */
    WITH_PIN_REQUEST_SIGNATURE,

    /**
     * Cardholder has PIN approved and doesn't need signature verified by device.
     */
    WITH_PIN_NO_SIGNATURE_VERIFIED_BY_DEVICE,

    /**
     * Cardholder hasn't PIN approved but needs to sign.
     */
    REQUEST_SIGNATURE,

    /**
     * Cardholder hasn't PIN approved and doesn't need to sign.
     */
    NO_PIN_NO_SIGNATURE
}
