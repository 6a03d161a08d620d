/*
 * Big-endian int encoding, hex text, 1-based bit tests and left padding of numbers.
 */
package com.lanranex.module.paymentpos.util;

import kotlin.text.StringsKt;

/**
 * Utility functions for int conversions, bit tests and padding.
 */
public final class NumberCodec {

  private NumberCodec() {}

  /**
   * Most significant byte first: 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
   */
  public static byte[] intToBytes(int value) {
    return new byte[] {
      (byte)((value >>> 24) & 0xFF),
      (byte)((value >>> 16) & 0xFF),
      (byte)((value >>> 8) & 0xFF),
      (byte)(value & 0xFF)
    };
  }

  public static String intToHexString(int value) {
    return BytesKt.toHex(intToBytes(value));
  }

  // index is 1-based
  public static boolean isBitSet(int value, int index) {
    // Shifts the wanted bit down to position 0. For example, value 5 (binary 101) with index 3
    // shifts by 2 to 1, so the result is true.
    return ((value >> (index - 1)) & 1) >= 1;
  }

  public static String padNumber(int value, int length) {
    return padNumber(value, length, '0');
  }

  public static String padNumber(int value, int length, char padChar) {
    // padStart only pads and never truncates: padNumber(7, 3) gives "007", while 12345 with length
    // 3 stays "12345".
    return StringsKt.padStart(String.valueOf(value), length, padChar);
  }
}
