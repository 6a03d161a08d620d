/*
 * Four SDK states, listed from UNINITIALIZED through PERFORMING_TRANSACTION.
 */
package com.lanranex.module.paymentpos.errors;

public enum SdkStatus {
    UNINITIALIZED,
    INITIALIZING,
    READY,
    PERFORMING_TRANSACTION
}
