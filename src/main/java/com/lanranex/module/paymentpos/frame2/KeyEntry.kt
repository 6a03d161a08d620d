package com.lanranex.module.paymentpos.frame2

class KeyEntry @Throws(Exception::class) constructor(index: Int, value: String) {
  /** Identifier, at most 999 */
  var index: Int

  /** Value of the key, 32 characters long */
  var value: String = ""

  init {
    // Checks run before assignment, so an invalid pair never yields an instance.
    if (index > 999 || value.length != 32) throw Exception("Invalid input key data")
    this.index = index
    this.value = value
  }
}
