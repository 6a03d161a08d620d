/*
 * Declares the two connection transports as constants: TCPIP and SERIAL.
 */
package com.lanranex.module.paymentpos.errors;

public enum ConnectionType {
    TCPIP,
    SERIAL
}
