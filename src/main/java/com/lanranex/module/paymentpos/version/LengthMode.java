/*
 * Three length modes, each carrying an int (4, 5 or 8) returned by getValue; the ordinals do not
 * equal these values.
 */
package com.lanranex.module.paymentpos.version;

public enum LengthMode
{
    STANDARD_LENGTH(4),
    EXTRA_LENGTH(5),
    DOUBLE_LENGTH(8);

    private final int value;

    private LengthMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
