/*
 * Enum of Spanish screen and receipt texts, declaring the same constant names in the same order as
 * EnglishMessages, so a name resolves in either enum. getMessage returns the stored string
 * unchanged.
 */
package com.lanranex.module.paymentpos.core.messages;

public enum SpanishMessages implements Translatable {

    /**
     * Accented letters such as á and Ó appear in these literals, so the source must be compiled as
     * UTF-8 for the texts to stay intact.
     */
    ERROR_8000("Error no controlado"),
    ERROR_8003("Tarjeta inválida"),
    ERROR_8004("Cajón inválido"),
    ERROR_8005("Cancelado"),

    /**
     * The device codes from 8100 to 8105 and from 8208 to 8212 all begin with "Dispositivo:".
     */
    ERROR_8100("Dispositivo: datos incorrectos"),
    ERROR_8101("Dispositivo: imposible comunicar"),
    ERROR_8102("Dispositivo: error de protocolo interno"),
    ERROR_8103("Dispositivo: operación cancelada"),
    ERROR_8104("Dispositivo: fallo en la actualización"),
    ERROR_8105("Dispositivo: nueva actualización recibida y reiniciando"),

    ERROR_8208("Dispositivo: requiere actualización"),
    ERROR_8209("Dispositivo: no inicializado"),
    ERROR_8210("Dispositivo: no operativo"),
    ERROR_8211("Dispositivo: ocupado"),
    ERROR_8212("Dispositivo: cambiado"),

    /**
     * The 83xx and 84xx texts start with "Error protocolo actualización:" or "Error protocolo
     * host:" and then name the failing step.
     */
    ERROR_8301("Error protocolo actualización: conectando al host"),
    ERROR_8302("Error protocolo actualización: realizando protocolo"),

    ERROR_8401("Error protocolo host: procesando datos entrada"),
    ERROR_8402("Error protocolo host: conectando al host"),
    ERROR_8403("Error protocolo host: enviando trama entrada"),
    ERROR_8404("Error protocolo host: reciviendo trama salida"),
    ERROR_8405("Error protocolo host: procesando datos salida"),

    ERROR_AAC("DENEGADA"),

    /**
     * MESSAGES_ constants hold upper-case status prompts, one for each card-reading or transaction
     * state named by the constant.
     */
    MESSAGES_PLEASE_SWIPE_INSERT_TAP_CARD("POR FAVOR, PASE, INSERTE O APROXIME TARJETA"),
    MESSAGES_MAGSTRIPE_READING("LECTURA DE BANDA"),
    MESSAGES_ERROR_READING_MAGSTRIPE("ERROR LEYENDO BANDA"),
    MESSAGES_PROCESSING_TRANSACTION("PROCESANDO TRANSACCIÓN"),
    MESSAGES_TRANSACTION_ACCEPTED("TRANSACCIÓN ACEPTADA"),
    MESSAGES_TRANSACTION_DENIED("TRANSACCIÓN DENEGADA"),
    MESSAGES_MANUAL_ENTRY("ENTRADA MANUAL"),
    MESSAGES_CONTACTLESS_READING("LECTURA CONTACTLESS"),
    MESSAGES_NFC_READING("LECTURA NFC"),
    MESSAGES_CHIP_READING("LECTURA CHIP"),
    MESSAGES_TYPE_CARD_PIN("INTRODUZCA PIN TARJETA"),
    MESSAGES_REQUESTING_SIGNATURE("SOLICITANDO FIRMA"),
    MESSAGES_TRANSACTION_REVERSED("TRANSACCIÓN ANULADA"),
    MESSAGES_REQUESTING_DCC("SOLICITANDO DCC"),

    /**
     * TICKETS_ constants hold receipt labels. Short ones such as Aut:, Oper:, FUC:, Ter: and Ref:
     * read the same as in English.
     */
    TICKETS_SALE("VENTA"),
    TICKETS_REFUND("DEVOLUCIÓN"),
    TICKETS_PREAUTHORIZATION("PREAUTORIZACIÓN"),
    TICKETS_PREAUTHORIZATION_CONFIRMATION("CONFIRMACIÓN PREAUTORIZACIÓN"),
    TICKETS_PREAUTHORIZATION_CANCELLATION("CANCELACIÓN PREAUTORIZACIÓN"),
    TICKETS_PREAUTHORIZATION_SUBSTITUTION("SUSTITUCIÓN PREAUTORIZACIÓN"),
    TICKETS_TRANSACTION_NUMBER("Transacción:"),
    TICKETS_AUTHORIZATION_CODE("Aut:"),
    TICKETS_OPERATION_NUMBER("Oper:"),
    TICKETS_RESULT_AUTHORIZED("AUTORIZADA"),
    TICKETS_RESPONSE_CODE("Cód.Resp.:"),
    TICKETS_VALIDATION_METHOD_TRANSACTION_WITH_PIN("OPERACIÓN CON PIN"),
    TICKETS_VALIDATION_METHOD_SIGNATURE_NOT_NECESSARY("FIRMA NO NECESARIA"),
    TICKETS_VALIDATION_METHOD_DEVICE_VERIFIED("VERIFICADO POR DISPOSITIVO"),
    TICKETS_COMMERCE_SIGNATURE("- FIRMA COMERCIO -"),
    TICKETS_CLIENT_SIGNATURE("- FIRMA CLIENTE -"),
    TICKETS_CONTACTLESS_TRANSACTION("OPERACIÓN CONTACTLESS"),
    TICKETS_DENIED_OPERATION("OPERACIÓN DENEGADA"),
    TICKETS_ERROR_CODE("Codigo:"),
    TICKETS_COMMERCE_FUC("FUC:"),
    TICKETS_DEVICE_SERIAL_NUMBER("Ter:"),
    TICKETS_DATE("Fecha:"),
    TICKETS_TIME("Hora:"),
    TICKETS_COMMERCE_TICKET("* RECIBO COMERCIO *"),
    TICKETS_CLIENT_COPY("* COPIA CLIENTE *"),
    TICKETS_CLIENT_TICKET("* RECIBO CLIENTE *"),
    TICKETS_COMMERCE_COPY("* COPIA COMERCIO *"),
    TICKETS_REFERENCE("Ref:"),

    TICKETS_TRANSACTION_AMOUNT("TRANSACTION AMOUNT");

    /**
     * Assigned once in the constructor and final, so each constant's text is fixed for the life of
     * the program.
     */
    private final String message;

    SpanishMessages(String message) {
        this.message = message;
    }

    /**
     * Implements Translatable by returning the field directly, with no lookup or formatting.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
