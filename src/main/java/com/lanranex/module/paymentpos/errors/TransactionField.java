/*
 * Enumerates the ten transaction fields from TRANSACTION_TYPE to CUSTOMER_REFERENCE;
 * PIN_ONLINE_BOX also appears in TerminalSetting.
 */
package com.lanranex.module.paymentpos.errors;

public enum TransactionField {
    TRANSACTION_TYPE,
    AMOUNT,
    READING_TYPE,
    IS_MAGSTRIPE_PIN_ONLINE_REQUESTED,
    OPERATION_NUMBER,
    AUTHORIZATION_CODE,
    TRANSACTION_DATE,
    PIN_ONLINE_BOX,
    REFUND_TYPE,
    CUSTOMER_REFERENCE
}
