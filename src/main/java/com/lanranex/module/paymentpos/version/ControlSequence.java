/*
 * Two-byte sequences, each made of DLE followed by one ControlCode byte. FRAME_START, for example,
 * is {0x10, 0x02}, and SESSION_END is {0x10, 0x04}.
 */
package com.lanranex.module.paymentpos.version;

public enum ControlSequence
{
    POSITIVE_ACK(new byte[] {ControlCode.DLE.getValue(), ControlCode.ACK.getValue()}),
    NEGATIVE_ACK(new byte[] {ControlCode.DLE.getValue(), ControlCode.NAK.getValue()}),
    SESSION_END(new byte[] {ControlCode.DLE.getValue(), ControlCode.EOT.getValue()}),
    FRAME_START(new byte[] {ControlCode.DLE.getValue(), ControlCode.STX.getValue()}),
    FRAME_END(new byte[] {ControlCode.DLE.getValue(), ControlCode.ETX.getValue()}),
    PARTIAL_FRAME_END(new byte[] {ControlCode.DLE.getValue(), ControlCode.ETB.getValue()});
    
    private final byte[] value;
    
    private ControlSequence(byte[] value) {
        this.value = value;
    }
    
    /**
     * Returns the stored array itself, not a copy, so callers must not write into it, or the
     * constant changes for every user.
     */
    public byte[] getValue() {
        return value;
    }
}
