package com.lanranex.module.paymentpos.command;

/**
 * These are the phases of one exchange with the device: sending output, waiting for input,
 * actions, timeouts and errors. Appending new constants at the end keeps existing ordinals
 * unchanged.
 */
public enum ExchangeState
{
    /**
     * An output is to be sent.
     */
    OUTPUT_SEND,

    /**
     * An error happened while sending.
     */
    ERROR_SENDING,

    /**
     * Waiting for the output to be sent.
     */
    WAIT_OUTPUT_SENT,

    /**
     * The output has been sent.
     */
    OUTPUT_SENT,

    /**
     * Waiting to receive an input.
     */
    WAIT_RECEIVE_INPUT,

    /**
     * An input has been received.
     */
    INPUT_RECEIVED,

    /**
     * The output has been accepted.
     */
    OUTPUT_ACCEPTED,

    /**
     * Timeout in the communication with the device.
     */
    TIMEOUT_DEVICE_MESSAGING,

    /**
     * Timeout waiting for the user's interaction.
     */
    TIMEOUT_USER_INTERACTION,

    /**
     * No event has happened.
     */
    WITHOUT_EVENT,

    /**
     * An action has been requested.
     */
    ACTION_REQUEST,

    /**
     * Waiting for the result of a requested action.
     */
    ACTION_WAIT,

    /**
     * The result of a requested action.
     */
    ACTION_RESULT,

    DEVICE_CONNECTION_EXCEPTION,

    // Unknown
    UNKNOWN
}
