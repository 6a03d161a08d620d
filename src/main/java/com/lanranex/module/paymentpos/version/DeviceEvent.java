/*
 * Enum of device messaging events. Ordinals follow declaration order, so inserting a constant
 * shifts every later ordinal. The comma after UNKNOWN is legal Java.
 */
package com.lanranex.module.paymentpos.version;

public enum DeviceEvent{
    OUTPUT_SEND,
    ERROR_SENDING,
    WAIT_OUTPUT_SENT,
    OUTPUT_SENT,
    WAIT_RECEIVE_INPUT,
    INPUT_RECEIVED,
    TIMEOUT_DEVICE_MESSAGING_PARTIAL_BLOCK_CONFIRMATION,
    TIMEOUT_DEVICE_MESSAGING,
    TIMEOUT_USER_INTERACTION,
    WITHOUT_EVENT,
    ACTION_REQUEST,
    ACTION_WAIT,
    ACTION_RESULT,
    DEVICE_CONNECTION_EXCEPTION,
    UNKNOWN,
}
