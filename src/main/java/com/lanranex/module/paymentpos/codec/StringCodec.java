package com.lanranex.module.paymentpos.codec;

/**
 * Contract only; CodecProvider returns Base64Decoder.INSTANCE as the StringCodec implementation.
 */
public interface StringCodec {

    /**
     * Converts the given string into a byte array.
     */
    byte[] decode(String input);

    String decodeToText(String input);
}
