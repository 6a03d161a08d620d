package com.lanranex.module.paymentpos;

/**
 * A lo largo del tiempo la librería ejecuta una serie de acciones que pueden
 * generar eventos para ser ejecutados o tratados por la aplicación.
 * Esta clase contiene los callbacks que deben implementarse.
 */
public final class Events
{
    /**
     * Eventos relacionados con la inicialización del dispositivo.
     */
    public interface Initialization
    {
        /**
         * La inicialización del dispositivo se ha completado correctamente.
         */
        public void onInitializationComplete();

        /**
         * Error en la inicialización del dispositivo.
         * @param error Información del error generado.
         */
        public void onInitializationError(Error error);
    }

    /**
     * Eventos relacionados con la realización de transacciones.
     */
    public interface Transaction
    {
        /**
         * El mensaje solicitado para mostrar en el terminal de pago durante
         * la transacción en curso.
         * @param message Mensaje a mostrar.
         */
        public void onTransactionDisplayMessage(String message);
        /**
         * El mensaje solicitado para mostrar en el terminal de pago durante el
         * DCC en la transacción en curso.
         * @param message Mensaje a mostrar.
         */
        public void onTransactionDisplayDCCMessage(String message);

        /**
         * Información leida de una transacción realizada y que requiere
         * la firma del usuario.
         * @param transactionInformation Información leída de la transacción.
         */
        public void onTransactionRequestSignature(TransactionRequestSignatureInformation transactionInformation);

        /**
         * La transacción se ha procesado.
         * @param transactionResult El resultado de la transacción.
         */
        public void onTransactionComplete(TransactionResult transactionResult);

        /**
         * Se produjo un error mientras se procesaba la transacción.
         * @param error Información del error producido.
         */
        public void onTransactionError(Error error);
    }

    /**
     * Events related to log generation.
     */
    public interface Log
    {
        /**
         * A new log message has been generated.
         * @param messageLevel The level of the new message.
         * @param message The text of the new message.
         */
        public void onNewMessageLogged(LogLevel messageLevel,
                                       String message);
    }
}
