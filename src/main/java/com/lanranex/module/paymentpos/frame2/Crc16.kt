/*
 * Computes CRC-16 checksums from a precomputed 256-entry table and checks byte ranges against
 * stored checksums.
 */
package com.lanranex.module.paymentpos.frame2

import com.lanranex.module.paymentpos.util.readShort

object Crc16 {
  // CRC-16/ARC with the reflected polynomial 0xA001.
  private val table = buildTable(0xA001)

  private fun buildTable(polynomial: Int): IntArray {
    val result = IntArray(256)
    for (n in 0..255) {
      var c = n
      // Eight shifts per entry, xoring the polynomial in whenever the dropped low bit is set.
      repeat(8) { c = if (c and 1 != 0) (c shr 1) xor polynomial else c shr 1 }
      result[n] = c
    }
    return result
  }

  /** CRC-16/ARC over data[offset, end). */
  fun compute(data: ByteArray, offset: Int = 0, end: Int = data.size): Short {
    var crc = 0
    for (i in offset until end) {
      crc = (crc shr 8) xor table[(crc and 0xFF) xor (data[i].toInt() and 0xFF)]
    }
    return crc.toShort()
  }

  /**
   * Compares against the short read from the start of checksum, so its byte order must match
   * readShort.
   */
  fun verify(data: ByteArray, offset: Int, end: Int, checksum: ByteArray): Boolean =
    compute(data, offset, end) == checksum.readShort(0)
}
