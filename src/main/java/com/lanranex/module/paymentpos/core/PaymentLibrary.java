package com.lanranex.module.paymentpos.core;

import com.lanranex.module.paymentpos.Device;
import com.lanranex.module.paymentpos.Environment;
import com.lanranex.module.paymentpos.Events;
import com.lanranex.module.paymentpos.Information;
import com.lanranex.module.paymentpos.LibraryStatus;
import com.lanranex.module.paymentpos.TransactionList;
import com.lanranex.module.paymentpos.TransactionResult;

import java.util.HashMap;
import java.util.List;

import kotlinx.datetime.LocalDate;
import kotlinx.datetime.LocalDateTime;

/**
 * Interfaz que define los métodos principales que puede utilizarse para el
 * envío de órdenes al terminal móvil.
 */
public interface PaymentLibrary
{
    /**
     * Establece el entorno de acceso: servidores de producción o de pruebas.
     * @param environment El entorno al que se desea acceder.
     * @return true si se ha establecido el entorno correctamente o
     *         false en caso contrario.
     */
    public boolean setEnvironment(Environment environment);

    /**
     * Establece el entorno de acceso: servidores de producción o de pruebas.
     * @param environmentName El nombre del entorno al que se desea acceder.
     * @return true si se ha establecido el entorno correctamente o
     *         false en caso contrario.
     */
    public boolean setEnvironment(String environmentName);

    /**
     * Inicializa la librería para comenzar a realizar pagos.
     * @param device Información del dispositivo de pagos a utilizar.
     * @param initializationCallback Callbacks relacionados con el estado de la
     *                               inicialización.
     * @param extraParameters Información adicional para tratar ciertos
     *                        escenarios concretos.
     * @return Indica si la inicialización se ha realizado correctamente.
     */
    public boolean initialize(Device device, Events.Initialization initializationCallback, HashMap<String, String> extraParameters);

    /**
     * Inicializa la librería para comenzar a realizar pagos.
     * @param device Información del dispositivo de pagos a utilizar.
     * @param initializationCallback Callbacks relacionados con el estado de la
     *                               inicialización.
     * @return Indica si la inicialización se ha realizado correctamente.
     */
    public boolean initialize(Device device, Events.Initialization initializationCallback);

    /**
     * Termina la sesión de forma ordenada.
     * @return Indica si el cierre se ha realizado correctamente.
     */
    public boolean terminate();

    /**
     * Realiza solicitud de cobro.
     * @param amount Importe a cobrar en céntimos.
     * @param transactionCallback Callbacks de la transacción.
     * @param extraParameters Información adicional para tratar ciertos
     *                        escenarios concretos.
     * @return Indica si la solicitud se ha realizado correctamente.
     */
    public boolean sale(long amount, Events.Transaction transactionCallback, HashMap<String, String> extraParameters);

    /**
     * Realiza solicitud de cobro.
     * @param amount Importe a cobrar en céntimos.
     * @param transactionCallback Callbacks de la transacción.
     * @return Indica si la solicitud se ha realizado correctamente.
     */
    public boolean sale(long amount, Events.Transaction transactionCallback);

    /**
     * Realiza solicitud de anulación de un cobro.
     * @param amount Importe en céntimos.
     * @param ticketNumber Número del ticket del cobro a anular.
     * @param authorizationNumber Número de autorización del cobro a anular.
     * @param transactionDate Fecha de la transacción que se va a anular.
     * @param transactionCallback Callbacks de la transacción.
     * @return Indica si la solicitud se ha realizado correctamente.
     */
    public boolean saleReversal(long amount, String ticketNumber,
                                String authorizationNumber,
                                LocalDate transactionDate,
                                Events.Transaction transactionCallback);

    /**
     * Realiza solicitud de devolución.
     * @param amount Importe a abonar en céntimos.
     * @param ticketNumber Número del ticket del cargo asociado a la devolución.
     * @param authorizationNumber Número de autorización del cargo asociado a la devolución.
     * @param transactionDate Fecha de la transacción a la que se asocia la devolución.
     * @param transactionCallback Callbacks de la transacción.
     * @param extraParameters Información adicional para tratar ciertos
     *                        escenarios concretos.
     * @return Indica si la solicitud se ha realizado correctamente.
     */
    public boolean refund(long amount, String ticketNumber, String authorizationNumber,
                          LocalDate transactionDate, Events.Transaction transactionCallback,
                          HashMap<String, String> extraParameters);

    /**
     * Realiza solicitud de devolución.
     * @param amount Importe a abonar en céntimos.
     * @param ticketNumber Número del ticket del cargo asociado a la devolución.
     * @param authorizationNumber Número de autorización del cargo asociado a la devolución.
     * @param transactionDate Fecha de la transacción a la que se asocia la devolución.
     * @param transactionCallback Callbacks de la transacción.
     * @return Indica si la solicitud se ha realizado correctamente.
     */
    public boolean refund(long amount, String ticketNumber, String authorizationNumber,
                          LocalDate transactionDate, Events.Transaction transactionCallback);

    /**
     * Realiza solicitud de anulación de una devolución.
     * @param amount Importe en céntimos.
     * @param ticketNumber Número del ticket de la devolución a anular.
     * @param authorizationNumber Número de autorización de la devolución a anular.
     * @param transactionDate Fecha de la transacción que se va a anular.
     * @param transactionCallback Callbacks de la transacción.
     * @return Indica si la solicitud se ha realizado correctamente.
     */
    public boolean refundReversal(long amount, String ticketNumber,
                                  String authorizationNumber,
                                  LocalDate transactionDate,
                                  Events.Transaction transactionCallback);

    /**
     * Realiza solicitud de devolución sin recolectar datos de tarjeta.
     * @param amount Importe a abonar en céntimos.
     * @param transactionCallback Callbacks de la transacción.
     * @param extraParameters Información adicional para tratar ciertos
     *                        escenarios concretos.
     * @return Indica si la solicitud se ha realizado correctamente.
     */
    public boolean creditNote(long amount, Events.Transaction transactionCallback,
                              HashMap<String, String> extraParameters);

    /**
     * Realiza solicitud de devolución sin recolectar datos de tarjeta.
     * @param amount Importe a abonar en céntimos.
     * @param transactionCallback Callbacks de la transacción.
     * @return Indica si la solicitud se ha realizado correctamente.
     */
    public boolean creditNote(long amount, Events.Transaction transactionCallback);

    /**
     * Realiza solicitud de anulación de una Credit Note.
     * @param amount Importe en céntimos.
     * @param ticketNumber Número del ticket de la operación a anular.
     * @param authorizationNumber Número de autorización de la operación a anular.
     * @param transactionDate Fecha de la transacción que se va a anular.
     * @param transactionCallback Callbacks de la transacción.
     * @return Indica si la solicitud se ha realizado correctamente.
     */
    public boolean creditNoteReversal(long amount, String ticketNumber,
                                      String authorizationNumber,
                                      LocalDate transactionDate,
                                      Events.Transaction transactionCallback);

    /**
     * Realiza solicitud de pre-autorización.
     * @param amount Importe a retener en céntimos.
     * @param transactionCallback Callbacks de la transacción.
     * @param extraParameters Información adicional para tratar ciertos
     *                        escenarios concretos.
     * @return Indica si la solicitud se ha realizado correctamente.
     */
    public boolean preauthorization(long amount, Events.Transaction transactionCallback, HashMap<String, String> extraParameters);

    /**
     * Realiza solicitud de pre-autorización.
     * @param amount Importe a retener en céntimos.
     * @param transactionCallback Callbacks de la transacción.
     * @return Indica si la solicitud se ha realizado correctamente.
     */
    public boolean preauthorization(long amount, Events.Transaction transactionCallback);

    /**
     * Realiza la confirmación de una pre-autorización.
     * @param amount Importe a cobrar en céntimos.
     * @param ticketNumber Número del ticket de la pre-autorización a confirmar.
     * @param authorizationNumber Número de autorización de la pre-autorización a confirmar.
     * @param transactionDate Fecha de la pre-autorización.
     * @param transactionCallback Callbacks de la transacción.
     * @return Indica si la solicitud se ha realizado correctamente.
     */
    public boolean confirmPreauthorization(long amount, String ticketNumber,
                                           String authorizationNumber, LocalDate transactionDate,
                                           Events.Transaction transactionCallback);

    /**
     * Realiza la cancelación de una pre-autorización.
     * @param amount Importe a liberar de la retención en céntimos.
     * @param ticketNumber Número del ticket de la pre-autorización a cancelar.
     * @param authorizationNumber Número de autorización de la pre-autorización a cancelar.
     * @param transactionDate Fecha de la pre-autorización.
     * @param transactionCallback Callbacks de la transacción.
     * @return Indica si la solicitud se ha realizado correctamente.
     */
    public boolean cancelPreauthorization(long amount, String ticketNumber,
                                          String authorizationNumber, LocalDate transactionDate,
                                          Events.Transaction transactionCallback);

    /**
     * Realiza la sustitución de una pre-autorización previa.
     * @param amount Importe en céntimos.
     * @param ticketNumber Número del ticket de la pre-autorización a sustituir.
     * @param authorizationNumber Número de autorización de la pre-autorización a sustituir.
     * @param transactionDate Fecha de la pre-autorización.
     * @param transactionCallback Callbacks de la transacción.
     * @return Indica si la solicitud se ha realizado correctamente.
     */
    public boolean substitutePreauthorization(long amount, String ticketNumber,
                                              String authorizationNumber, LocalDate transactionDate,
                                              Events.Transaction transactionCallback);

    /**
     * Solicitar una transacción de anulación.
     * @param amount Importe de la operación en céntimos.
     * @param ticketNumber Número del ticket de la operación a anular.
     * @param authorizationNumber Número de autorización de la operación a anular.
     * @param transactionDate Fecha de la transacción a anular.
     * @param transactionCallback Callbacks de la transacción.
     * @return Indica si la solicitud se ha realizado correctamente.
     */
    public boolean reversal(long amount, String ticketNumber, String authorizationNumber,
                            LocalDate transactionDate, Events.Transaction transactionCallback);

    /**
     * Envía la firma solicitada durante el evento onTransactionRequestSignature.
     * @param signatureBytes Buffer con la firma del tarjetahabiente.
     */
    public void returnTransactionRequestedSignature(byte[] signatureBytes);

    /**
     * Registers a Log event handler to be notified about the log operations of the module.
     * @param eventHandler The new event handler.
     */
    public void addLogEventHandler(Events.Log eventHandler);

    /**
     * Removes any registered Log event handler.
     */
    public void removeLogEventHandler();

    /**
     * Sets the language to be used by the library to show messages. The parameter must use
     * the ISO 639-1 Alfa-2 format.
     * @param language Language to be used by the library to show messages.
     */
    public void setLanguage(String language);

    /**
     * Resets the configuration applied by the library.
     */
    public void resetConfiguration();

    /**
     * Establishes the specified configuration information.
     * @param key Name of the value to be configured.
     * @param value Value to be configured
     */
    public void setExtraConfiguration(String key, String value);

    /**
     * Obtiene la versión del módulo de la libería.
     * @return La versión de la librería.
     */
    public String getLibraryVersion();

    /**
     * Obtiene el estado actual de la librería.
     * @return El estado actual de la librería.
     */
    public LibraryStatus getLibraryStatus();

    /**
     * Obtiene información del dispositivo.
     * @return Información relacionada con el dispositivo.
     * @see Information
     */
    Information getInformation();

    /**
     * Obtiene información de los tickets asociados a una transacción.
     * @param transactionResult Resultado de la transacción realizada de la cual se solicitan los
     *                          tickets.
     * @return Información de los tickets asociados a la transacción.
     */
    List<String> generateTransactionTicketsText(TransactionResult transactionResult);

    /**
     * Obtiene el listado de transacciones realizadas en el comercio.
     * @param searchDate Fecha a partir de la cual consultar las transacciones.
     * @return El listado de transacciones realizadas en el comercio.
     */
    TransactionList getCommerceTransactionsList(LocalDateTime searchDate);

    /**
     * Obtiene el listado de transacciones realizadas en el dispositivo.
     * @param searchDate Fecha a partir de la cual consultar las transacciones.
     * @return El listado de transacciones realizadas en el dispositivo.
     */
    TransactionList getDeviceTransactionsList(LocalDateTime searchDate);
}
