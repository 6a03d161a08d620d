package com.lanranex.module.paymentpos.codec;

/**
 * Contract only; CodecProvider returns Base64Encoder.INSTANCE as the ByteCodec implementation.
 */
public interface ByteCodec {
    byte[] process(byte[] data);

    /**
     * Converts a byte array to a String.
     */
    String toText(byte[] data);
}
