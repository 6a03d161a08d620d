package com.lanranex.module.paymentpos;

/**
 * Parámetros adicionales que permiten configurar opciones específicas:
 * para inicializar al iniciar el módulo o una transacción concreta.
 */
public final class ExtraParameters
{
    /**
     * Parámetros adicionales para la inicialización del terminal.
     */
    public enum Initialization
    {
        /**
         * Permitir el cambio de dispositivo POS.
         * Los valores posibles están en DeviceChangeValidationType.
         */
        DEVICE_CHANGE_VALIDATION_TYPE,

        /**
         * Establece el idioma a utilizar por la librería al mostrar mensajes.
         * El idioma debe especificarse como ISO 639-1 Alfa-2.
         */
        LANGUAGE;

        /**
         * Obtiene el valor utilizado internamente por la librería.
         * @return El valor utilizado internamente por la librería.
         */
        public final String getValue()
        {
            // Returns the constant's name, so renaming a constant changes the string the library
            // receives.
            return this.name();
        }

        /**
         * Valores posibles para el parámetro DEVICE_CHANGE_VALIDATION_TYPE.
         */
        public enum DeviceChangeValidationType
        {
            /**
             * These names are the exact values accepted for DEVICE_CHANGE_VALIDATION_TYPE; the
             * spelling matters because getValue returns the name.
             */
            NOT_ALLOW_DEVICE_CHANGE,
            ALLOW_DEVICE_CHANGE;

            /**
             * Obtiene el valor utilizado internamente por la librería.
             * @return El valor utilizado internamente por la librería.
             */
            public final String getValue()
            {
                return this.name();
            }
        }
    }

    /**
     * Parámetros adicionales para la realización de transacciones.
     */
    public enum Transaction
    {
        /**
         * Cadena con un una referencia de cliente utilizada al operar con tarjetas
         * asociadas a dicho cliente.
         */
        CUSTOMER_REFERENCE,

        /**
         * Tipo de devolución utilizada al realizar una transacción de Reembolso.
         * Los valores posibles están en RefundType.
         */
        REFUND_TYPE;

        /**
         * Obtiene el valor utilizado internamente por la librería.
         * @return El valor utilizado internamente por la librería.
         */
        public final String getValue()
        {
            // Same rule as in Initialization: the string is the constant's name, so renaming a
            // constant changes it.
            return this.name();
        }

        /**
         * Valores posibles para el parámetro REFUND_TYPE.
         */
        public enum RefundType
        {
            /**
             * Values for REFUND_TYPE are passed by name through getValue, so keep their spelling
             * stable.
             */
            STANDARD,
            WITHOUT_CARD_READ;

            /**
             * Obtiene el valor utilizado internamente por la librería.
             * @return El valor utilizado internamente por la librería.
             */
            public final String getValue()
            {
                return this.name();
            }
        }
    }
}
