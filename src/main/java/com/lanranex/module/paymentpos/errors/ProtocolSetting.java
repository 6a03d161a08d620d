/*
 * Enumerates the three protocol setting keys; LANGUAGE also appears in TerminalSetting.
 */
package com.lanranex.module.paymentpos.errors;

public enum ProtocolSetting {
    DEVICE_CHANGE_VALIDATION_TYPE,
    LANGUAGE,
    PROTOCOL_TYPE
}
