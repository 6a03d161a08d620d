/*
 * Validated key record. Construction throws unless number is at most 999, category is at most 9
 * and value is exactly 32 characters.
 */
package com.lanranex.module.paymentpos.frame2

class KeyData(number: Int, category: Int, value: String) {
    var number = 0
    var category = 0
    var value = ""
    init {
        if (number > 999 || category > 9 || value.length != 32) {
            throw Exception("Invalid input key data")
        }
        this.number = number
        this.category = category
        this.value = value
    }
}
