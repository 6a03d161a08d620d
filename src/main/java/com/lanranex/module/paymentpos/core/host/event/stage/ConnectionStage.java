/*
 * Two-value enum naming the host connection stage being reported.
 */
package com.lanranex.module.paymentpos.core.host.event.stage;

public enum ConnectionStage {
    UNABLE_TO_CONNECT,
    PERFORMING_PROTOCOL
}
