package com.lanranex.module.paymentpos.util;

/**
 * Utility functions for short conversions and bit tests.
 */
public final class ShortCodec {

  private ShortCodec() {}

  /**
   * Big-endian: (short)0x1234 gives {0x12, 0x34}.
   */
  public static byte[] shortToBytes(short value) {
    return new byte[] {
      (byte)((value >>> 8) & 0xFF),
      (byte)(value & 0xFF)
    };
  }

  // index is 1-based
  public static boolean isBitSet(short value, int index) {
    // The short is sign-extended before shifting. Indexes 1 to 16 test its own bits, and higher
    // indexes repeat the sign bit.
    return ((value >> (index - 1)) & 1) >= 1;
  }
}
