/*
 * Three timeout kinds; SessionListener.onTimeout receives one of these values.
 */
package com.lanranex.module.paymentpos.version;

public enum TimeoutType {
    USER_INTERACTION,
    DEVICE_MESSAGING,
    DEVICE_MESSAGING_PARTIAL_BLOCK_CONFIRMATION
}
