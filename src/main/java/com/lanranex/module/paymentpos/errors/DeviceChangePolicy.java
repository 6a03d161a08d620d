/*
 * Two device change policies; NOT_ALLOW_DEVICE_CHANGE is first, with ordinal 0.
 */
package com.lanranex.module.paymentpos.errors;

public enum DeviceChangePolicy {
    NOT_ALLOW_DEVICE_CHANGE,
    ALLOW_DEVICE_CHANGE
}
