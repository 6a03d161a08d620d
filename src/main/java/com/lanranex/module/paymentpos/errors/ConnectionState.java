/*
 * Four connection lifecycle states; these mixed-case names must match exactly in valueOf.
 */
package com.lanranex.module.paymentpos.errors;

public enum ConnectionState {
    Disconnected,
    Connecting,
    Connected,
    Disconnecting
}
