package com.lanranex.module.paymentpos.command

enum class CommandType(val value: Char) {
    /**
     * CONTROL CODE: A
     * CODE ASCII: 41
     */
    TOTALS_INITIALIZATION('A'),

    /**
     * CONTROL CODE: B
     * CODE ASCII: 42
     */
    CIPHER_DATA('B'),

    /**
     * CONTROL CODE: C
     * CODE ASCII: 43
     */
    UPDATE_DATETIME('C'),

    /**
     * CONTROL CODE: D
     * CODE ASCII: 44
     */
    REQUEST_DATA('D'),

    /**
     * CONTROL CODE: E
     * CODE ASCII: 45
     */
    REQUEST_CARD('E'),

    /**
     * CONTROL CODE: F
     * CODE ASCII: 46
     */
    UPDATE_FILES('F'),

    /**
     * CONTROL CODE: G
     * CODE ASCII: 47
     */
    PRINT_TICKET('G'),

    /**
     * CONTROL CODE: H
     * CODE ASCII: 48
     */
    FILL_DELCO_REQUEST('H'),

    /**
     * CONTROL CODE: I
     * CODE ASCII: 49
     */
    GET_DEVICE_INFORMATION('I'),

    /**
     * CONTROL CODE: K
     * CODE ASCII: 4B
     */
    PERFORM_ACTION('K'),

    /**
     * CONTROL CODE: L
     * CODE ASCII: 4C
     */
    LOCK_DEVICE('L'),

    /**
     * CONTROL CODE: O
     * CODE ASCII: 4F
     */
    PERFORM_TRANSACTION('O'),

    /**
     * CONTROL CODE: P
     * CODE ASCII: 50
     */
    PRINT('P'),

    /**
     * CONTROL CODE: R
     * CODE ASCII: 52
     */
    EMV_RESULT('R'),

    /**
     * CONTROL CODE: S
     * CODE ASCII: 53
     */
    REQUEST_SIGNATURE('S'),

    /**
     * CONTROL CODE: T
     * CODE ASCII: 54
     */
    GET_TOTALS('T'),

    /**
     * CONTROL CODE: Z
     * CODE ASCII: 5A
     */
    TEST('Z');

    companion object {
        /**
         * Codes with no entry, such as 'J' or 'M', map to TEST instead of failing, so an unknown
         * code cannot be told apart from a real TEST. The lookup map is rebuilt on every call.
         */
        fun fromCode(c: Char): CommandType {
            return values().associateBy { it.value }[c] ?: TEST // TEST default value
        }
    }
}
