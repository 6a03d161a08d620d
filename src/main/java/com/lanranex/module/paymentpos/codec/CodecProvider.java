/*
 * Singleton that hands out the shared codecs: getByteCodec returns Base64Encoder.INSTANCE and
 * getStringCodec returns Base64Decoder.INSTANCE.
 */
package com.lanranex.module.paymentpos.codec;

public final class CodecProvider {
    public final ByteCodec getByteCodec() {
        return Base64Encoder.INSTANCE;
    }

    public final StringCodec getStringCodec() {
        return Base64Decoder.INSTANCE;
    }

    public static final CodecProvider INSTANCE = new CodecProvider();

    /**
     * The private constructor makes INSTANCE the only CodecProvider object.
     */
    private CodecProvider() {
    }
}
