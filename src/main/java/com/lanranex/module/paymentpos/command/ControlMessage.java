/*
 * Wraps each line control code in a one-byte array so it can be written to the device as a whole
 * message.
 */
package com.lanranex.module.paymentpos.command;

public enum ControlMessage
{
    ALIVE_ENQ(new byte[]{ControlCode.ENQ.getValue()}),

    POSITIVE_ACK(new byte[]{ControlCode.ACK.getValue()}),

    NEGATIVE_ACK(new byte[]{ControlCode.NAK.getValue()}),

    FRAME_START(new byte[]{ControlCode.STX.getValue()}),

    FRAME_END(new byte[]{ControlCode.ETX.getValue()});

    private final byte[] value;

    ControlMessage(byte[] value)
    {
        this.value = value;
    }

    /**
     * Returns the array held by the constant itself, not a copy, so callers must not modify its
     * contents.
     */
    public final byte[] getValue()
    {
        return this.value;
    }
}
