/*
 * Enum of English screen and receipt texts. Each constant stores one string that getMessage
 * returns unchanged. Its constant names match SpanishMessages one for one, so the same name passed
 * to valueOf in either enum gives the matching language. A constant added to only one enum makes
 * valueOf on the other throw IllegalArgumentException.
 */
package com.lanranex.module.paymentpos.core.messages;

public enum EnglishMessages implements Translatable {

    /**
     * The code number lives only in the constant name, not in a field, so ERROR_8101, for example,
     * yields just "Device: unable to communicate" from getMessage.
     */
    ERROR_8000("Unmanaged error"),
    ERROR_8003("Invalid card"),
    ERROR_8004("Invalid box"),
    ERROR_8005("Cancelled"),

    /**
     * The 81xx group, like the 82xx group below, prefixes every text with "Device:".
     */
    ERROR_8100("Device: incorrect data"),
    ERROR_8101("Device: unable to communicate"),
    ERROR_8102("Device: internal protocol error"),
    ERROR_8103("Device: operation cancelled"),
    ERROR_8104("Device: update failed"),
    ERROR_8105("Device: new update received and rebooting"),

    ERROR_8208("Device: update needed"),
    ERROR_8209("Device: not initialized"),
    ERROR_8210("Device: not operating"),
    ERROR_8211("Device: busy"),
    ERROR_8212("Device: changed"),

    /**
     * The 83xx and 84xx texts carry an "Update protocol error:" or "Host protocol error:" prefix,
     * followed by the step that failed.
     */
    ERROR_8301("Update protocol error: connecting to host"),
    ERROR_8302("Update protocol error: performing protocol"),

    ERROR_8401("Host protocol error: processing input data"),
    ERROR_8402("Host protocol error: connecting to host"),
    ERROR_8403("Host protocol error: sending input frame"),
    ERROR_8404("Host protocol error: receiving output frame"),
    ERROR_8405("Host protocol error: parsing output data"),

    /**
     * ERROR_AAC has no number in its name, so it stands apart from the numbered codes.
     */
    ERROR_AAC("DENIED"),

    MESSAGES_PLEASE_SWIPE_INSERT_TAP_CARD("PLEASE, SWIPE, INSERT OR TAP CARD."),
    MESSAGES_MAGSTRIPE_READING("SWIPE READING"),
    MESSAGES_ERROR_READING_MAGSTRIPE("ERROR READING SWIPE"),
    MESSAGES_PROCESSING_TRANSACTION("PROCESSING TRANSACTION"),
    MESSAGES_TRANSACTION_ACCEPTED("TRANSACTION ACCEPTED"),
    MESSAGES_TRANSACTION_DENIED("TRANSACTION DENIED"),
    MESSAGES_MANUAL_ENTRY("MANUAL ENTRY"),
    MESSAGES_CONTACTLESS_READING("CONTACTLESS READING"),
    MESSAGES_NFC_READING("NFC READING"),
    MESSAGES_CHIP_READING("CHIP READING"),
    MESSAGES_TYPE_CARD_PIN("TYPE CARD PIN"),
    MESSAGES_REQUESTING_SIGNATURE("REQUESTING SIGNATURE"),
    MESSAGES_TRANSACTION_REVERSED("TRANSACTION REVERSED"),
    MESSAGES_REQUESTING_DCC("REQUESTING DCC"),

    /**
     * Receipt labels keep their own punctuation. Most end right after a colon, while
     * TICKETS_ERROR_CODE ends with a space, so the spacing of text appended after a label depends
     * on the constant.
     */
    TICKETS_SALE("SALE"),
    TICKETS_REFUND("REFUND"),
    TICKETS_PREAUTHORIZATION("PREAUTHORIZATION"),
    TICKETS_PREAUTHORIZATION_CONFIRMATION("PREAUTHORIZATION_CONFIRMATION"),
    TICKETS_PREAUTHORIZATION_CANCELLATION("PREAUTHORIZATION_CANCELLATION"),
    TICKETS_PREAUTHORIZATION_SUBSTITUTION("PREAUTHORIZATION_SUBSTITUTION"),
    TICKETS_TRANSACTION_NUMBER("Transaction:"),
    TICKETS_AUTHORIZATION_CODE("Aut:"),
    TICKETS_OPERATION_NUMBER("Oper:"),
    TICKETS_RESULT_AUTHORIZED("AUTHORIZED"),
    TICKETS_RESPONSE_CODE("Resp.Cod:"),
    TICKETS_VALIDATION_METHOD_TRANSACTION_WITH_PIN("TRANSACTION WITH PIN"),
    TICKETS_VALIDATION_METHOD_SIGNATURE_NOT_NECESSARY("SIGNATURE NOT NECESSARY"),
    TICKETS_VALIDATION_METHOD_DEVICE_VERIFIED("DEVICE VERIFIED"),
    TICKETS_COMMERCE_SIGNATURE("- COMMERCE SIGNATURE -"),
    TICKETS_CLIENT_SIGNATURE("- CARDHOLDER SIGNATURE -"),
    TICKETS_CONTACTLESS_TRANSACTION("CONTACTLESS TRANSACTION"),
    TICKETS_DENIED_OPERATION("DENIED OPERATION"),
    TICKETS_ERROR_CODE("Code: "),
    TICKETS_COMMERCE_FUC("FUC:"),
    TICKETS_DEVICE_SERIAL_NUMBER("Ter:"),
    TICKETS_DATE("Date:"),
    TICKETS_TIME("Time:"),
    TICKETS_COMMERCE_TICKET("* COMMERCE TICKET *"),
    TICKETS_CLIENT_COPY("* CLIENT COPY *"),
    TICKETS_CLIENT_TICKET("* CLIENT TICKET *"),
    TICKETS_COMMERCE_COPY("* COMMERCE COPY *"),
    TICKETS_REFERENCE("Ref:"),

    TICKETS_TRANSACTION_AMOUNT("TRANSACTION AMOUNT");

    /**
     * Set once by the constructor and final, so the text cannot change after the constant is
     * created.
     */
    private final String message;

    EnglishMessages(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
