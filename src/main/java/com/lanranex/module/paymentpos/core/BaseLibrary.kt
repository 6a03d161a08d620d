/*
 * Implements the payment library over a terminal session, a host exchange and a transactions API,
 * with one status field gating each operation. initialize opens the session in the background and
 * moves the status from UNINITIALIZED through INITIALIZING to READY. Every transaction entry point
 * funnels into startTransaction, which marks PERFORMING_TRANSACTION and runs performTransaction in
 * the shared coroutine scope: terminal request, card read, host authorization, the application's
 * signature when needed, then the terminal's final response, ending in onTransactionComplete or
 * onTransactionError. Settings live in ParameterStore, read by the setters, the host request and
 * the tickets; terminate clears the session so later calls are refused.
 */
package com.lanranex.module.paymentpos.core

import com.lanranex.module.paymentpos.Device
import com.lanranex.module.paymentpos.Environment
import com.lanranex.module.paymentpos.Events
import com.lanranex.module.paymentpos.Information
import com.lanranex.module.paymentpos.LibraryStatus
import com.lanranex.module.paymentpos.TransactionList
import com.lanranex.module.paymentpos.TransactionResult
import com.lanranex.module.paymentpos.TransactionResultType
import com.lanranex.module.paymentpos.api.request.TransactionsFetcher
import com.lanranex.module.paymentpos.block.BlockValidator
import com.lanranex.module.paymentpos.codec.BlockingBridge
import com.lanranex.module.paymentpos.codec.CodecProvider
import com.lanranex.module.paymentpos.core.errors.InternalCurrency
import com.lanranex.module.paymentpos.core.mapper.CurrencyMapper
import com.lanranex.module.paymentpos.core.mapper.DeviceMapper
import com.lanranex.module.paymentpos.core.mapper.EnvironmentMapper
import com.lanranex.module.paymentpos.core.mapper.ErrorMapper
import com.lanranex.module.paymentpos.core.mapper.LibraryStatusMapper
import com.lanranex.module.paymentpos.core.mapper.TransactionListMapper
import com.lanranex.module.paymentpos.core.mapper.TransactionRequestSignatureInformationMapper
import com.lanranex.module.paymentpos.core.mapper.TransactionResultMapper
import com.lanranex.module.paymentpos.core.messages.Localizer
import com.lanranex.module.paymentpos.core.messages.SpanishMessages
import com.lanranex.module.paymentpos.core.model.TransactionError
import com.lanranex.module.paymentpos.core.runtime.DateTimes
import com.lanranex.module.paymentpos.core.runtime.SerialNumberManager
import com.lanranex.module.paymentpos.device.session.DeviceSession
import com.lanranex.module.paymentpos.device.session.Limits
import com.lanranex.module.paymentpos.device.session.SemaphoreAcquirer
import com.lanranex.module.paymentpos.device.session.SessionListener
import com.lanranex.module.paymentpos.device.session.TransactionContext
import com.lanranex.module.paymentpos.device.session.TransactionRequest
import com.lanranex.module.paymentpos.device.session.protocol.message.incoming.CardReadMessage
import com.lanranex.module.paymentpos.device.session.protocol.message.incoming.CardReadResultMessage
import com.lanranex.module.paymentpos.device.session.protocol.message.incoming.ContactlessReadMessage
import com.lanranex.module.paymentpos.device.session.protocol.message.incoming.IncomingMessage
import com.lanranex.module.paymentpos.device.session.protocol.message.incoming.ManualEntryMessage
import com.lanranex.module.paymentpos.device.session.protocol.message.incoming.ResponseMessage
import com.lanranex.module.paymentpos.errors.AuthorizationResult
import com.lanranex.module.paymentpos.errors.CardReadingMethod
import com.lanranex.module.paymentpos.errors.CardholderVerificationMethod
import com.lanranex.module.paymentpos.errors.ErrorCode
import com.lanranex.module.paymentpos.errors.InternalLogLevel
import com.lanranex.module.paymentpos.errors.ProtocolSetting
import com.lanranex.module.paymentpos.errors.ReadMode
import com.lanranex.module.paymentpos.errors.SdkStatus
import com.lanranex.module.paymentpos.errors.TerminalSetting
import com.lanranex.module.paymentpos.errors.TransactionField
import com.lanranex.module.paymentpos.errors.TransactionType
import com.lanranex.module.paymentpos.frame.message.Message
import com.lanranex.module.paymentpos.frame2.HostExchange
import com.lanranex.module.paymentpos.frame2.MessageBuilder
import com.lanranex.module.paymentpos.internal.api.models.transactionslist.TransactionsListRequest
import com.lanranex.module.paymentpos.protocol.DeviceProtocol
import com.lanranex.module.paymentpos.receipt.ReceiptFormatter
import com.lanranex.module.paymentpos.session.InternalDevice
import com.lanranex.module.paymentpos.session.InternalTransactionList
import com.lanranex.module.paymentpos.session.InternalTransactionResult
import com.lanranex.module.paymentpos.softwareupdate.AuthorizationResponse
import com.lanranex.module.paymentpos.softwareupdate.OutgoingRequestMessage
import com.lanranex.module.paymentpos.softwareupdate.SignatureResponse
import com.lanranex.module.paymentpos.transactionslist.TransactionsListItem
import com.lanranex.module.paymentpos.util.formatDateTime
import com.lanranex.module.paymentpos.util.parseDateTime
import com.lanranex.module.paymentpos.version.TimeoutType
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import com.lanranex.module.paymentpos.TransactionType as PublicTransactionType
import com.lanranex.module.paymentpos.codes.TransactionType as WireTransactionType

/**
 * The library: its status, the terminal session and the jobs of [PaymentLibrary]. Terminal and
 * host work runs in the shared scope of [AppScopeKt] and ends in the callbacks.
 */
abstract class BaseLibrary : PaymentLibrary {
    @Volatile
    private var status = SdkStatus.UNINITIALIZED
    /**
     * The caller's own Device, filled in by openSession; null until initialization succeeds and
     * again after terminate.
     */
    private var device: Device? = null
    /**
     * Set only after a session has connected and passed the device checks; startTransaction and
     * transactionsList treat null as not initialized.
     */
    private var session: DeviceSession? = null
    /**
     * What takeSignature waits on; set just before onTransactionRequestSignature and cleared after
     * the wait, so a signature returned outside that window is ignored.
     */
    @Volatile
    private var pendingSignature: CompletableDeferred<ByteArray>? = null

    /**
     * Attached to each session opened here; it only logs, and takeSignature also calls onTimeout
     * on it when the signature wait runs out.
     */
    private val sessionListener = object : SessionListener {
        override fun onStart() = Logger.log(InternalLogLevel.Info, "Terminal session started")
        override fun onMessage(message: IncomingMessage) = Logger.log(InternalLogLevel.Debug, "Terminal message ${message.messageType} received")
        override fun onStop() = Logger.log(InternalLogLevel.Info, "Terminal session stopped")
        override fun onTimeout(timeoutType: TimeoutType) = Logger.log(InternalLogLevel.Warning, "Timeout waiting for the terminal: ${timeoutType.name}")
        override fun onFinish() = Logger.log(InternalLogLevel.Info, "Terminal transaction session finished")
    }

    /**
     * Loads the stored settings at construction so the getters and transaction code see them
     * before any setter runs.
     */
    init {
        ParameterStore.load()
    }

    // ---- Environment, language, configuration, log, version and status ----

    override fun setEnvironment(environment: Environment): Boolean {
        // Stores the internal environment's name and persists it; the method returns true in every
        // case.
        ParameterStore.setParameter(TerminalSetting.ENVIRONMENT, EnvironmentMapper.toInternal(environment).name)
        ParameterStore.save()
        return true
    }

    /**
     * The name must match a constant exactly, case included; an unknown or differently cased name
     * returns false and leaves the settings untouched.
     */
    override fun setEnvironment(environmentName: String): Boolean =
        Environment.values().firstOrNull { it.name == environmentName }?.let { setEnvironment(it) } ?: false

    override fun setLanguage(language: String) {
        // Saves only when the localizer accepted the language, so a rejected code is not
        // persisted.
        if (Localizer.setLanguage(language)) ParameterStore.save()
    }

    /**
     * Unlike the setters, no save() follows the clear here.
     */
    override fun resetConfiguration() = ParameterStore.clear()

    override fun setExtraConfiguration(key: String, value: String) {
        // Each key is saved as soon as it is set, so a run of calls persists after every one.
        ParameterStore.setParameter(key, value)
        ParameterStore.save()
    }

    override fun addLogEventHandler(eventHandler: Events.Log) {
        // A single handler slot: adding replaces the previous handler rather than adding another.
        Logger.handler = eventHandler
    }

    override fun removeLogEventHandler() {
        Logger.handler = null
    }

    override fun getLibraryVersion(): String = LibraryInfo.INSTANCE.version

    override fun getLibraryStatus(): LibraryStatus = LibraryStatusMapper.toPublic(status)

    // ---- Terminal link ----

    override fun initialize(device: Device, initializationCallback: Events.Initialization): Boolean =
        initialize(device, initializationCallback, hashMapOf())

    /**
     * Synchronized with startTransaction and terminate, so the status check and the move to
     * INITIALIZING can't interleave with them.
     */
    @Synchronized
    override fun initialize(
        device: Device,
        initializationCallback: Events.Initialization,
        extraParameters: HashMap<String, String>?
    ): Boolean {
        // Returns false without any callback when already initializing, ready or in a transaction,
        // or when the device can't be mapped; true means the callback will report the outcome.
        if (status != SdkStatus.UNINITIALIZED) return false
        val internalDevice = DeviceMapper.toInternal(device) ?: return false
        // Set before the launch so a second call arriving while the session opens is refused.
        status = SdkStatus.INITIALIZING
        val context = TransactionContext(extraParameters ?: hashMapOf())
        // A LANGUAGE extra parameter switches the messages' language before any terminal work
        // starts.
        context.getParameter(ProtocolSetting.LANGUAGE)?.let { setLanguage(it) }
        AppScopeKt.getScope().launch {
            // Any exception, from connect onward, becomes DEVICE_UNABLE_TO_COMMUNICATE, so the
            // callback hears of every failure.
            val error = try {
                openSession(device, internalDevice, context)
            } catch (e: Exception) {
                Logger.error("Unable to initialize the device: ${e.message}")
                ErrorCode.DEVICE_UNABLE_TO_COMMUNICATE
            }
            // The status is set before the callback, so a sale started from
            // onInitializationComplete finds the library READY.
            if (error == null) {
                status = SdkStatus.READY
                initializationCallback.onInitializationComplete()
            } else {
                // Back to UNINITIALIZED so initialize may be called again after a failure.
                status = SdkStatus.UNINITIALIZED
                initializationCallback.onInitializationError(ErrorMapper.toPublic(error))
            }
        }
        return true
    }

    /** Connects, reads the device information and applies the device-change policy. */
    private suspend fun openSession(device: Device, internalDevice: InternalDevice, context: TransactionContext): ErrorCode? {
        // A created session that is not a DeviceSession throws ClassCastException, which
        // initialize turns into DEVICE_UNABLE_TO_COMMUNICATE.
        val newSession = DeviceProtocol.create(internalDevice) as DeviceSession
        newSession.listener = sessionListener
        if (!newSession.connect()) return ErrorCode.DEVICE_UNABLE_TO_COMMUNICATE
        // A failed read is logged and treated as no answer, which gives
        // DEVICE_UNABLE_TO_COMMUNICATE below.
        val information = try {
            newSession.readDeviceInformation()
        } catch (e: Exception) {
            Logger.error("Unable to read the device information: ${e.message}")
            null
        }
        // Three ways to fail: no information, information without data (DEVICE_INCORRECT_DATA), or
        // a serial number change the context refuses; null means the session may be kept.
        val error = when {
            information == null -> ErrorCode.DEVICE_UNABLE_TO_COMMUNICATE
            !BlockValidator.hasData(information) -> ErrorCode.DEVICE_INCORRECT_DATA
            else -> {
                // The serial number goes onto the internal device before the change check, because
                // that check is given the internal device.
                internalDevice.serialNumber = information.serialNumber
                // A changed serial number fails only when the context disallows a device change;
                // otherwise the new number is saved below.
                if (SerialNumberManager.isSerialNumberChanged(internalDevice) && context.isDeviceChangeNotAllowed) {
                    ErrorCode.DEVICE_CHANGED
                } else null
            }
        }
        // The null check on information also lets the compiler treat it as non-null below; a
        // refused session is disconnected and never stored.
        if (error != null || information == null) {
            newSession.disconnect()
            return error
        }
        // Saved only on success, so a refused device doesn't replace the stored serial number.
        SerialNumberManager.saveSerialNumber(internalDevice)
        // Writes into the caller's own Device object, which is how getInformation().getDevice()
        // later shows the serial number.
        device.serialNumber = information.serialNumber
        device.softwareVersion = information.softwareVersion
        device.modelName = information.deviceName
        device.modelCode = information.hardwareVersion
        // Operative only when the device information's result is CORRECT.
        device.isOperative = information.result == Message.Result.CORRECT
        this.device = device
        // The session is published last, after every check, so startTransaction never sees a
        // session that failed them.
        session = newSession
        return null
    }

    /**
     * A fresh snapshot on each call; blank settings come back as null through setting().
     */
    override fun getInformation(): Information = Information().also {
        it.device = device
        it.commerceNumber = setting(TerminalSetting.COMMERCE_NUMBER)
        it.commerceName = setting(TerminalSetting.COMMERCE_NAME)
        it.commerceAddress = setting(TerminalSetting.COMMERCE_ADDRESS)
        it.commerceTown = setting(TerminalSetting.COMMERCE_TOWN)
        it.commerceProvince = setting(TerminalSetting.COMMERCE_PROVINCE)
        // A non-numeric currency setting gives null instead of throwing: "abc" fails toIntOrNull
        // and the currency stays unset.
        it.commerceCurrency = setting(TerminalSetting.COMMERCE_CURRENCY)?.toIntOrNull()
            ?.let { code -> CurrencyMapper.toPublic(InternalCurrency.fromCode(code)) }
    }

    /**
     * Synchronized with initialize and startTransaction; the fields are cleared before
     * disconnecting so no new transaction can pick up the session meanwhile.
     */
    @Synchronized
    override fun terminate(): Boolean {
        val current = session
        session = null
        device = null
        // Blocks the caller until the disconnect ends; with no session there is nothing to
        // disconnect.
        BlockingBridge.runBlocking { current?.disconnect() }
        // UNINITIALIZED also keeps a running transaction's coroutine from setting the status back
        // to READY when it finishes.
        status = SdkStatus.UNINITIALIZED
        // Returns true even when nothing was initialized.
        return true
    }

    // ---- Transactions ----

    override fun sale(amount: Long, transactionCallback: Events.Transaction, extraParameters: HashMap<String, String>?): Boolean =
        startTransaction(TransactionType.SALE, amount, null, null, null, transactionCallback, extraParameters)

    /**
     * Overloads without extra parameters pass null, which startTransaction treats as an empty map.
     */
    override fun sale(amount: Long, transactionCallback: Events.Transaction): Boolean =
        sale(amount, transactionCallback, null)

    /**
     * saleReversal, refundReversal, creditNoteReversal and reversal all start the same REVERSAL
     * transaction with the same arguments.
     */
    override fun saleReversal(amount: Long, ticketNumber: String, authorizationNumber: String, transactionDate: LocalDate, transactionCallback: Events.Transaction): Boolean =
        startTransaction(TransactionType.REVERSAL, amount, ticketNumber, authorizationNumber, transactionDate, transactionCallback, null)

    override fun refund(amount: Long, ticketNumber: String, authorizationNumber: String, transactionDate: LocalDate, transactionCallback: Events.Transaction, extraParameters: HashMap<String, String>?): Boolean =
        startTransaction(TransactionType.REFUND, amount, ticketNumber, authorizationNumber, transactionDate, transactionCallback, extraParameters)

    override fun refund(amount: Long, ticketNumber: String, authorizationNumber: String, transactionDate: LocalDate, transactionCallback: Events.Transaction): Boolean =
        refund(amount, ticketNumber, authorizationNumber, transactionDate, transactionCallback, null)

    override fun refundReversal(amount: Long, ticketNumber: String, authorizationNumber: String, transactionDate: LocalDate, transactionCallback: Events.Transaction): Boolean =
        startTransaction(TransactionType.REVERSAL, amount, ticketNumber, authorizationNumber, transactionDate, transactionCallback, null)

    override fun creditNote(amount: Long, transactionCallback: Events.Transaction, extraParameters: HashMap<String, String>?): Boolean {
        // Copies the caller's map so the forced REFUND_TYPE doesn't end up in it.
        val parameters = HashMap(extraParameters ?: hashMapOf())
        // Overrides any REFUND_TYPE the caller passed: a credit note is a REFUND whose REFUND_TYPE
        // parameter is WITHOUT_CARD_READ.
        parameters[TransactionField.REFUND_TYPE.name] = ReadMode.WITHOUT_CARD_READ.name
        return startTransaction(TransactionType.REFUND, amount, null, null, null, transactionCallback, parameters)
    }

    override fun creditNote(amount: Long, transactionCallback: Events.Transaction): Boolean =
        creditNote(amount, transactionCallback, null)

    override fun creditNoteReversal(amount: Long, ticketNumber: String, authorizationNumber: String, transactionDate: LocalDate, transactionCallback: Events.Transaction): Boolean =
        startTransaction(TransactionType.REVERSAL, amount, ticketNumber, authorizationNumber, transactionDate, transactionCallback, null)

    override fun preauthorization(amount: Long, transactionCallback: Events.Transaction, extraParameters: HashMap<String, String>?): Boolean =
        startTransaction(TransactionType.PREAUTHORIZATION, amount, null, null, null, transactionCallback, extraParameters)

    override fun preauthorization(amount: Long, transactionCallback: Events.Transaction): Boolean =
        preauthorization(amount, transactionCallback, null)

    override fun confirmPreauthorization(amount: Long, ticketNumber: String, authorizationNumber: String, transactionDate: LocalDate, transactionCallback: Events.Transaction): Boolean =
        startTransaction(TransactionType.PREAUTHORIZATION_CONFIRMATION, amount, ticketNumber, authorizationNumber, transactionDate, transactionCallback, null)

    override fun cancelPreauthorization(amount: Long, ticketNumber: String, authorizationNumber: String, transactionDate: LocalDate, transactionCallback: Events.Transaction): Boolean =
        startTransaction(TransactionType.PREAUTHORIZATION_CANCELLATION, amount, ticketNumber, authorizationNumber, transactionDate, transactionCallback, null)

    override fun substitutePreauthorization(amount: Long, ticketNumber: String, authorizationNumber: String, transactionDate: LocalDate, transactionCallback: Events.Transaction): Boolean =
        startTransaction(TransactionType.PREAUTHORIZATION_SUBSTITUTION, amount, ticketNumber, authorizationNumber, transactionDate, transactionCallback, null)

    override fun reversal(amount: Long, ticketNumber: String, authorizationNumber: String, transactionDate: LocalDate, transactionCallback: Events.Transaction): Boolean =
        startTransaction(TransactionType.REVERSAL, amount, ticketNumber, authorizationNumber, transactionDate, transactionCallback, null)

    override fun returnTransactionRequestedSignature(signatureBytes: ByteArray) {
        // Completes the pending wait if there is one; with none pending nothing happens, and a
        // second call for the same wait is ignored since a completed deferred can't complete
        // again.
        pendingSignature?.complete(signatureBytes)
    }

    /**
     * Synchronized so two callers can't both pass the READY check; the status is
     * PERFORMING_TRANSACTION before the lock is released.
     */
    @Synchronized
    private fun startTransaction(
        type: TransactionType,
        amount: Long,
        ticketNumber: String?,
        authorizationNumber: String?,
        transactionDate: LocalDate?,
        callback: Events.Transaction,
        extraParameters: HashMap<String, String>?
    ): Boolean {
        // Read once into a local so the coroutine keeps its session even if terminate clears the
        // field.
        val currentSession = session
        // Busy wins over not initialized: during a transaction the answer is DEVICE_BUSY, while
        // INITIALIZING, UNINITIALIZED or a missing session give DEVICE_NOT_INITIALIZED.
        val refusal = when {
            status == SdkStatus.PERFORMING_TRANSACTION -> ErrorCode.DEVICE_BUSY
            status != SdkStatus.READY || currentSession == null -> ErrorCode.DEVICE_NOT_INITIALIZED
            else -> null
        }
        // A refusal reaches onTransactionError on the caller's thread before false is returned;
        // the session null check also lets it be used as non-null below.
        if (refusal != null || currentSession == null) {
            callback.onTransactionError(ErrorMapper.toPublic(refusal ?: ErrorCode.DEVICE_NOT_INITIALIZED))
            return false
        }
        status = SdkStatus.PERFORMING_TRANSACTION
        // The explicit arguments are written after the copy, so they override the same keys in
        // extraParameters: an AMOUNT of "5" there with amount 1000 ends as "1000".
        val parameters = HashMap(extraParameters ?: hashMapOf())
        parameters[TransactionField.TRANSACTION_TYPE.name] = type.name
        parameters[TransactionField.AMOUNT.name] = amount.toString()
        ticketNumber?.let { parameters[TransactionField.OPERATION_NUMBER.name] = it }
        authorizationNumber?.let { parameters[TransactionField.AUTHORIZATION_CODE.name] = it }
        // LocalDate.toString gives the ISO yyyy-MM-dd form.
        transactionDate?.let { parameters[TransactionField.TRANSACTION_DATE.name] = it.toString() }
        val request = TransactionRequest(parameters)
        // The work runs in the shared scope; the method returns true at once and the outcome
        // arrives through the callbacks.
        AppScopeKt.getScope().launch {
            // An exception anywhere in performTransaction, such as an unknown enum name or a
            // non-numeric currency setting, ends as DEVICE_UNABLE_TO_COMMUNICATE.
            val result = try {
                performTransaction(currentSession, request, callback)
            } catch (e: Exception) {
                Logger.error("Transaction failed: ${e.message}")
                fail(request, ErrorCode.DEVICE_UNABLE_TO_COMMUNICATE)
            }
            // A terminate() during the transaction leaves the library uninitialized.
            if (status == SdkStatus.PERFORMING_TRANSACTION) status = SdkStatus.READY
            // The status is restored before the callback, so the application may start the next
            // transaction from inside it.
            if (result != null) {
                callback.onTransactionComplete(TransactionResultMapper.toPublic(result))
            } else {
                // A null result with no recorded error falls back to UNMANAGED_ERROR.
                callback.onTransactionError(ErrorMapper.toPublic(request.transactionError?.code ?: ErrorCode.UNMANAGED_ERROR))
            }
        }
        return true
    }

    /**
     * Request to the terminal, card read, authorization by the host, the host's answer to the
     * terminal, the signature when the card asks for one, and the terminal's final response.
     * Null with [TransactionRequest.transactionError] set when the transaction could not end.
     */
    private suspend fun performTransaction(session: DeviceSession, request: TransactionRequest, callback: Events.Transaction): InternalTransactionResult? {
        // Holds the session for the whole exchange; the finally block releases session.mutex on
        // every exit from the try.
        SemaphoreAcquirer(session).runAcquire(AppScopeKt.getScope())
        try {
            // Card-less modes skip both the card prompt and the wait for a card.
            val withCardRead = request.readMode != ReadMode.WITHOUT_CARD_READ
            if (withCardRead) display(callback, SpanishMessages.MESSAGES_PLEASE_SWIPE_INSERT_TAP_CARD)
            val message = OutgoingRequestMessage().also {
                // The two TransactionType enums are matched by name; a name missing from the wire
                // enum throws IllegalArgumentException, which startTransaction reports as
                // DEVICE_UNABLE_TO_COMMUNICATE.
                it.transactionType = WireTransactionType.valueOf(request.transactionType.name)
                it.amount = request.amount
                it.currencyCode = currencyCode()
                it.readMode = request.readMode
                // The SCA mode is set only when the request carries one.
                request.scaMode?.let { mode -> it.scaMode = mode }
            }
            // Each early exit records its error through fail and returns null, which
            // startTransaction turns into onTransactionError.
            if (!session.send(message)) return fail(request, ErrorCode.DEVICE_UNABLE_TO_COMMUNICATE)

            var card: CardReadMessage? = null
            if (withCardRead) {
                // Waits with the user-interaction timeout; no message counts as a communication
                // failure.
                request.incomingMessage = session.receive(TimeoutType.USER_INTERACTION)
                    ?: return fail(request, ErrorCode.DEVICE_UNABLE_TO_COMMUNICATE)
                // A read-result message in place of card data means no card was taken: CANCELLED
                // when the terminal says so, INVALID_CARD otherwise.
                val readResult = request.incomingMessage as? CardReadResultMessage
                if (readResult != null) {
                    return fail(request, if (readResult.result == ResponseMessage.TransactionResult.CANCELLED) ErrorCode.CANCELLED else ErrorCode.INVALID_CARD)
                }
                if (!request.isCardInputComplete()) return fail(request, ErrorCode.DEVICE_PROTOCOL_ERROR)
                card = request.incomingMessage as CardReadMessage
                // Manual entry is known by message type; other reads match the entry mode by name,
                // and a name with no CardReadingMethod gives NONE, which shows no reading message.
                request.cardReadingMethod = if (card is ManualEntryMessage) CardReadingMethod.MANUAL
                    else CardReadingMethod.values().firstOrNull { it.name == card.entryMode.name } ?: CardReadingMethod.NONE
                readingMessage(request.cardReadingMethod)?.let { display(callback, it) }
                // PIN prompt for the three PIN methods unless the request is contactless without
                // PIN; WITH_PIN_REQUEST_SIGNATURE both prompts for a PIN here and asks for a
                // signature later.
                if (card.verificationMethod in PIN_METHODS && !request.isContactlessWithoutPin()) {
                    display(callback, SpanishMessages.MESSAGES_TYPE_CARD_PIN)
                }
            }

            display(callback, SpanishMessages.MESSAGES_PROCESSING_TRANSACTION)
            // The result starts from the request, card and settings; readHostResponse then adds
            // the host's numbers to this same object.
            val info = initialResult(session, request, card)
            request.delcoProtocol = HostExchange()
            fillHostRequest(request.delcoProtocol.request, session, request, card)
            // A failed exchange ends the transaction with the exchange's own error state, or
            // UNMANAGED_ERROR when it has none.
            if (!request.delcoProtocol.exchange()) return fail(request, request.delcoProtocol.state ?: ErrorCode.UNMANAGED_ERROR)
            // A host denial does not end the transaction here: the terminal is still told, its
            // final response read and the result returned as DENIED, so the application gets
            // onTransactionComplete, not onTransactionError.
            val approved = request.delcoProtocol.isApproved()
            readHostResponse(request.delcoProtocol, info)

            // Only an approved transaction with a read card whose method is in SIGNATURE_METHODS
            // asks for a signature; with no card, null is not in the set.
            val signatureNeeded = approved && card?.verificationMethod in SIGNATURE_METHODS
            val authorization = AuthorizationResponse(false).also {
                // Approved with a signature request, approved, or READ_RECEIVED_NO_ACTIONS for a
                // denial.
                it.status = when {
                    signatureNeeded -> AuthorizationResponse.ResponseStatus.TRANSACTION_APPROVED_REQUEST_DIGITAL_SIGNATURE
                    approved -> AuthorizationResponse.ResponseStatus.TRANSACTION_APPROVED
                    else -> AuthorizationResponse.ResponseStatus.READ_RECEIVED_NO_ACTIONS
                }
            }
            if (!session.send(authorization)) return fail(request, ErrorCode.DEVICE_UNABLE_TO_COMMUNICATE)
            if (signatureNeeded) {
                // The terminal's final response is read only after the signature has reached both
                // the host and the terminal.
                val error = takeSignature(session, request, card, info, callback)
                if (error != null) return fail(request, error)
            }

            // Any message other than a ResponseMessage, or none, counts as a protocol error.
            request.resultMessage = session.receive(TimeoutType.DEVICE_MESSAGING) as? ResponseMessage
                ?: return fail(request, ErrorCode.DEVICE_PROTOCOL_ERROR)
            // Accepted needs both host approval and the terminal's ACCEPTED; an approved host
            // answer the terminal doesn't accept still ends DENIED.
            val accepted = approved && request.resultMessage?.result == ResponseMessage.TransactionResult.ACCEPTED
            info.result = if (accepted) AuthorizationResult.ACCEPTED else AuthorizationResult.DENIED
            display(callback, when {
                !accepted -> SpanishMessages.MESSAGES_TRANSACTION_DENIED
                // Accepted reversals show the reversed message, other accepted types the accepted
                // one.
                request.transactionType == TransactionType.REVERSAL -> SpanishMessages.MESSAGES_TRANSACTION_REVERSED
                else -> SpanishMessages.MESSAGES_TRANSACTION_ACCEPTED
            })
            return info
        } finally {
            // runCatching keeps a failing endSession from skipping the release below.
            runCatching { session.endSession() }
            session.mutex.release()
        }
    }

    /**
     * Raises onTransactionRequestSignature and waits for the signature, sends it to the host with
     * the operation and tells the terminal. The error that ends the transaction, or null.
     */
    private suspend fun takeSignature(
        session: DeviceSession,
        request: TransactionRequest,
        card: CardReadMessage?,
        info: InternalTransactionResult,
        callback: Events.Transaction
    ): ErrorCode? {
        // Shown first, so this display text reaches the application before
        // onTransactionRequestSignature.
        display(callback, SpanishMessages.MESSAGES_REQUESTING_SIGNATURE)
        val waiting = CompletableDeferred<ByteArray>()
        // Published before the callback so returnTransactionRequestedSignature may be called from
        // inside it.
        pendingSignature = waiting
        callback.onTransactionRequestSignature(TransactionRequestSignatureInformationMapper.toPublic(info))
        // Waits at most Limits.TIMEOUT_SECONDS seconds, multiplied by 1000 into the milliseconds
        // withTimeoutOrNull takes.
        val signature = withTimeoutOrNull(Limits.TIMEOUT_SECONDS * 1000L) { waiting.await() }
        // Cleared whether the wait succeeded or timed out, so a late signature finds nothing to
        // complete.
        pendingSignature = null
        val response = SignatureResponse()
        // On timeout the terminal gets a SignatureResponse with its status left at the default and
        // the transaction ends as CANCELLED; that send's result is not checked.
        if (signature == null) {
            session.listener?.onTimeout(TimeoutType.USER_INTERACTION)
            session.send(response)
            return ErrorCode.CANCELLED
        }
        // A second host exchange with the same request records, plus the operation number from the
        // first answer and the signature encoded as text.
        val exchange = HostExchange()
        fillHostRequest(exchange.request, session, request, card)
        // An absent operation number is sent as an empty string.
        exchange.request.deviceBlock.transactionId = info.operationNumber ?: ""
        exchange.request.signatureBlock.digitalSignature = CodecProvider.INSTANCE.byteCodec.toText(signature)
        // A failed signature exchange ends the transaction before the terminal is told of a
        // received signature.
        if (!exchange.exchange()) return exchange.state ?: ErrorCode.UNMANAGED_ERROR
        response.signatureStatus = SignatureResponse.SignatureStatus.DIGITAL_SIGNATURE_RECEIVED
        // The terminal learns the signature was received; a failed send becomes
        // DEVICE_UNABLE_TO_COMMUNICATE.
        return if (session.send(response)) null else ErrorCode.DEVICE_UNABLE_TO_COMMUNICATE
    }

    /**
     * Records the error on the request and returns null so callers can write return fail(...);
     * startTransaction reads the code back from request.transactionError.
     */
    private fun fail(request: TransactionRequest, code: ErrorCode): InternalTransactionResult? {
        request.transactionError = TransactionError(code)
        return null
    }

    /**
     * Each message is looked up in the current language before it reaches the application.
     */
    private fun display(callback: Events.Transaction, message: SpanishMessages) =
        callback.onTransactionDisplayMessage(Localizer.getMessage(message))

    /**
     * NONE gives no message; the two contactless variants share one message, as do the two NFC
     * variants.
     */
    private fun readingMessage(method: CardReadingMethod): SpanishMessages? = when (method) {
        CardReadingMethod.MAGSTRIPE -> SpanishMessages.MESSAGES_MAGSTRIPE_READING
        CardReadingMethod.MANUAL -> SpanishMessages.MESSAGES_MANUAL_ENTRY
        CardReadingMethod.CHIP -> SpanishMessages.MESSAGES_CHIP_READING
        CardReadingMethod.CONTACTLESS_CHIP, CardReadingMethod.CONTACTLESS_MAGSTRIPE -> SpanishMessages.MESSAGES_CONTACTLESS_READING
        CardReadingMethod.NFC_CHIP, CardReadingMethod.NFC_MAGSTRIPE -> SpanishMessages.MESSAGES_NFC_READING
        CardReadingMethod.NONE -> null
    }

    /** The transaction's result as far as the request, the card and the settings tell it. */
    private fun initialResult(session: DeviceSession, request: TransactionRequest, card: CardReadMessage?) = InternalTransactionResult().also {
        // Built before the host exchange, so operation number, codes, time and result are still
        // unset here.
        it.type = request.transactionType
        it.readingType = request.cardReadingMethod
        it.validationMethod = card?.verificationMethod
        // True only for a contactless read whose AID starts with VISA_RID; a chip read with the
        // same AID stays false.
        it.visaContactless = card is ContactlessReadMessage && card.aid.startsWith(VISA_RID)
        // Commerce fields come through setting(), so an empty setting is null here and its ticket
        // line is left out.
        it.commerceName = setting(TerminalSetting.COMMERCE_NAME)
        it.commerceAddress = setting(TerminalSetting.COMMERCE_ADDRESS)
        it.commerceTown = setting(TerminalSetting.COMMERCE_TOWN)
        it.commerceProvince = setting(TerminalSetting.COMMERCE_PROVINCE)
        it.commerceNumber = setting(TerminalSetting.COMMERCE_NUMBER)
        it.serialNumber = session.device.serialNumber()
        it.cardCardholderName = card?.cardholderName
        it.cardPAN = card?.pan
        it.cardSequenceNumber = card?.sequenceNumber
        it.cardAID = card?.aid
        it.cardAIDLabel = card?.aidLabel
        it.amount = request.amount
        // currencyCode() must hold a number: a non-numeric setting throws NumberFormatException,
        // which ends the transaction as DEVICE_UNABLE_TO_COMMUNICATE.
        it.currency = InternalCurrency.fromCode(currencyCode().toInt())
        it.reference = request.customerReference
    }

    /** The host request's records: terminal and commerce, transaction, and the card when read. */
    private fun fillHostRequest(builder: MessageBuilder, session: DeviceSession, request: TransactionRequest, card: CardReadMessage?) {
        // Unlike initialResult, settings are read raw here, so an empty setting goes to the host
        // as an empty string.
        builder.requestBlock.merchantId = ParameterStore.getParameter(TerminalSetting.COMMERCE_NUMBER)
        // A device with no serial number sends an empty terminal id.
        builder.requestBlock.terminalId = session.device.serialNumber() ?: ""
        builder.requestBlock.merchantName = ParameterStore.getParameter(TerminalSetting.COMMERCE_NAME)
        builder.requestBlock.locationName = ParameterStore.getParameter(TerminalSetting.COMMERCE_TOWN)
        builder.requestBlock.amount = request.amount.toString()
        // Date and time come from the clock when the request is built, so the signature exchange
        // carries its own, later stamp.
        builder.requestBlock.transactionDate = DateTimes.formatCurrentDateTime("yyMMdd")
        builder.requestBlock.transactionTime = DateTimes.formatCurrentDateTime("HHmmss")
        builder.requestBlock.currencyCode = currencyCode()
        builder.deviceBlock.transactionType = WireTransactionType.valueOf(request.transactionType.name)
        // An absent operation number or reference is sent as an empty string.
        builder.deviceBlock.transactionId = request.operationNumber ?: ""
        builder.deviceBlock.description = request.customerReference ?: ""
        // The original transaction's date and authorization code are sent only when the request
        // has them.
        request.transactionDate?.let { builder.extraBlock.text3 = it }
        request.authorizationCode?.let { builder.extraBlock.text4 = it }
        // Entry mode and PAN are added only when a card was read; card-less transactions send
        // neither.
        if (card != null) {
            builder.amountBlock.entryMode = card.entryMode
            builder.amountBlock.text2 = card.pan
        }
    }

    /** Takes the operation's numbers, codes and time from the host's answer. */
    private fun readHostResponse(exchange: HostExchange, info: InternalTransactionResult) {
        val response = exchange.response
        info.operationNumber = response.serviceBlock.transactionId
        // Empty approval code and host reference become null so the tickets skip those lines.
        info.authorizationCode = response.posBlock.approvalCode.ifEmpty { null }
        info.transactionNumber = response.posBlock.hostReference.ifEmpty { null }
        info.responseCode = response.subscriberBlock.responseCode
        // The host's timestamp in yyyyMMddHHmmss form; if it can't be parsed the current local
        // time is used instead.
        info.datetime = runCatching { response.subscriberBlock.timestamp.parseDateTime("yyyyMMddHHmmss") }
            .getOrElse { DateTimes.currentLocalDateTime() }
        // Denial details are kept only for a denied answer; an approved one leaves them null.
        if (!exchange.isApproved()) {
            info.deniedCode = response.subscriberBlock.responseCode
            info.deniedDescription = response.serviceBlock.resultMessage
        }
    }

    /**
     * Falls back to DEFAULT_CURRENCY through getParameter's default when no currency is
     * configured.
     */
    private fun currencyCode(): String = ParameterStore.getParameter(TerminalSetting.COMMERCE_CURRENCY, DEFAULT_CURRENCY)

    /**
     * Empty settings become null so callers can rely on ?. and listOfNotNull.
     */
    private fun setting(key: TerminalSetting): String? = ParameterStore.getParameter(key).ifEmpty { null }

    // ---- Tickets ----

    override fun generateTransactionTicketsText(transactionResult: TransactionResult): List<String> = listOf(
        ticket(transactionResult, SpanishMessages.TICKETS_COMMERCE_TICKET),
        ticket(transactionResult, SpanishMessages.TICKETS_CLIENT_TICKET)
    )

    /**
     * Builds one ticket; the commerce and client copies differ only in heading and in the
     * signature space on the commerce copy.
     */
    private fun ticket(result: TransactionResult, heading: SpanishMessages): String = buildString {
        fun label(id: SpanishMessages) = Localizer.getMessage(id)
        // pair skips a null value, so an absent field leaves no line.
        fun pair(id: SpanishMessages, value: String?) { if (value != null) append(ReceiptFormatter.justifyPair(label(id), value)) }
        append(ReceiptFormatter.alignCenter(label(heading)))
        append(ReceiptFormatter.blankLine())
        // Only the address parts present are printed, one centered line each.
        listOfNotNull(result.commerceName, result.commerceAddress, result.commerceTown, result.commerceProvince)
            .forEach { append(ReceiptFormatter.alignCenter(it)) }
        // The commerce number and serial number line is always printed, with empty values when
        // they are missing.
        append(ReceiptFormatter.justifyPair("${label(SpanishMessages.TICKETS_COMMERCE_FUC)} ${result.commerceNumber ?: ""}",
            "${label(SpanishMessages.TICKETS_DEVICE_SERIAL_NUMBER)} ${result.serialNumber ?: ""}"))
        result.datetime?.let {
            append(ReceiptFormatter.justifyPair("${label(SpanishMessages.TICKETS_DATE)} ${it.formatDateTime("dd/MM/yyyy")}",
                "${label(SpanishMessages.TICKETS_TIME)} ${it.formatDateTime("HH:mm")}"))
        }
        append(ReceiptFormatter.blankLine())
        typeLabel(result.type)?.let { append(ReceiptFormatter.alignCenter(label(it))) }
        val amount = result.amount
        val currency = result.currency
        // The amount prints only when both amount and currency are known.
        if (amount != null && currency != null) {
            pair(SpanishMessages.TICKETS_TRANSACTION_AMOUNT, currency.getFormattedAmount(amount))
        }
        result.cardPAN?.let { append(ReceiptFormatter.formatLines(it)) }
        // The AID line prints when either label or AID is present, with the missing one left
        // empty.
        if (result.cardAIDLabel != null || result.cardAID != null) {
            append(ReceiptFormatter.justifyPair(result.cardAIDLabel ?: "", result.cardAID ?: ""))
        }
        pair(SpanishMessages.TICKETS_TRANSACTION_NUMBER, result.transactionNumber)
        pair(SpanishMessages.TICKETS_AUTHORIZATION_CODE, result.authorizationCode)
        pair(SpanishMessages.TICKETS_OPERATION_NUMBER, result.operationNumber)
        pair(SpanishMessages.TICKETS_REFERENCE, result.reference)
        pair(SpanishMessages.TICKETS_RESPONSE_CODE, result.responseCode)
        append(ReceiptFormatter.blankLine())
        // Anything but ACCEPTED, a null result included, prints as denied with the denied code
        // appended, empty when absent.
        if (result.result == TransactionResultType.ACCEPTED) {
            append(ReceiptFormatter.alignCenter(label(SpanishMessages.TICKETS_RESULT_AUTHORIZED)))
        } else {
            append(ReceiptFormatter.alignCenter(label(SpanishMessages.TICKETS_DENIED_OPERATION)))
            append(ReceiptFormatter.alignCenter(label(SpanishMessages.TICKETS_ERROR_CODE) + (result.deniedCode ?: "")))
        }
        // The public method is matched to the internal enum by name; a name the internal enum
        // lacks throws IllegalArgumentException.
        val method = result.validationMethod?.let { CardholderVerificationMethod.valueOf(it.name) }
        validationLabel(method)?.let { append(ReceiptFormatter.alignCenter(label(it))) }
        // Signature space appears only on the commerce copy and only for the two
        // SIGNATURE_METHODS: three blank lines, then the signature label.
        if (method in SIGNATURE_METHODS && heading == SpanishMessages.TICKETS_COMMERCE_TICKET) {
            repeat(3) { append(ReceiptFormatter.blankLine()) }
            append(ReceiptFormatter.alignCenter(label(SpanishMessages.TICKETS_CLIENT_SIGNATURE)))
        }
        // Judged by the reading type's name: one starting with CONTACTLESS or NFC prints the
        // contactless line, any other or none doesn't.
        val contactless = result.readingType?.name?.let { it.startsWith("CONTACTLESS") || it.startsWith("NFC") } ?: false
        if (contactless) append(ReceiptFormatter.alignCenter(label(SpanishMessages.TICKETS_CONTACTLESS_TRANSACTION)))
    }

    /**
     * A null type prints no type line.
     */
    private fun typeLabel(type: PublicTransactionType?): SpanishMessages? = when (type) {
        PublicTransactionType.SALE -> SpanishMessages.TICKETS_SALE
        PublicTransactionType.REFUND -> SpanishMessages.TICKETS_REFUND
        PublicTransactionType.REVERSAL -> SpanishMessages.MESSAGES_TRANSACTION_REVERSED
        PublicTransactionType.PREAUTHORIZATION -> SpanishMessages.TICKETS_PREAUTHORIZATION
        PublicTransactionType.PREAUTHORIZATION_CONFIRMATION -> SpanishMessages.TICKETS_PREAUTHORIZATION_CONFIRMATION
        PublicTransactionType.PREAUTHORIZATION_CANCELLATION -> SpanishMessages.TICKETS_PREAUTHORIZATION_CANCELLATION
        PublicTransactionType.PREAUTHORIZATION_SUBSTITUTION -> SpanishMessages.TICKETS_PREAUTHORIZATION_SUBSTITUTION
        null -> null
    }

    /**
     * REQUEST_SIGNATURE and null print no validation line.
     */
    private fun validationLabel(method: CardholderVerificationMethod?): SpanishMessages? = when (method) {
        CardholderVerificationMethod.WITH_PIN_SIGNATURE_NOT_NECESSARY,
        CardholderVerificationMethod.WITH_PIN_REQUEST_SIGNATURE -> SpanishMessages.TICKETS_VALIDATION_METHOD_TRANSACTION_WITH_PIN
        CardholderVerificationMethod.WITH_PIN_NO_SIGNATURE_VERIFIED_BY_DEVICE -> SpanishMessages.TICKETS_VALIDATION_METHOD_DEVICE_VERIFIED
        CardholderVerificationMethod.NO_PIN_NO_SIGNATURE -> SpanishMessages.TICKETS_VALIDATION_METHOD_SIGNATURE_NOT_NECESSARY
        CardholderVerificationMethod.REQUEST_SIGNATURE, null -> null
    }

    // ---- Transaction lists ----

    override fun getCommerceTransactionsList(searchDate: LocalDateTime): TransactionList? = transactionsList(searchDate, false)

    /**
     * Same query as the commerce list, filtered to the initialized device's serial number.
     */
    override fun getDeviceTransactionsList(searchDate: LocalDateTime): TransactionList? = transactionsList(searchDate, true)

    /** The API's transactions up to [maxDate], of the initialized device alone when [ofDevice]. */
    private fun transactionsList(maxDate: LocalDateTime, ofDevice: Boolean): TransactionList? {
        // The session's device is passed to the fetcher and gives the serial number, so with no
        // session the call logs and returns null.
        val internalDevice = session?.device
        if (internalDevice == null) {
            Logger.error("No initialized device to ask the transactions list for")
            return null
        }
        return try {
            // ofDevice puts the serial number in the filter; otherwise the filter carries none.
            val filter = TransactionsListRequest(maxDate, if (ofDevice) internalDevice.serialNumber() else null)
            // Blocks the calling thread until the API answers.
            val response = BlockingBridge.runBlocking { TransactionsFetcher.fetchTransactions(internalDevice, filter) }
            // Missing data, or data with an error text, is thrown and caught below, so every
            // failure reaches the caller as null with a log line.
            val data = response.data ?: throw IllegalStateException(response.message)
            if (data.error.isNotEmpty()) throw IllegalStateException(data.error)
            TransactionListMapper.toPublic(InternalTransactionList().also {
                // Dates arrive as yyyyMMddHHmmss text; an unparsable one fails the whole list.
                it.maxDate = data.maxDate.parseDateTime("yyyyMMddHHmmss")
                // One bad item fails the whole list, since toInternalResult throws on unknown
                // names or non-numeric amounts.
                it.transactions = data.transactionsList.map { item -> toInternalResult(item) }
            })
        } catch (e: Exception) {
            Logger.error("Unable to get the transactions list: ${e.message}")
            null
        }
    }

    private fun toInternalResult(item: TransactionsListItem) = InternalTransactionResult().also {
        // result, type and readingType must match enum names exactly and throw otherwise, while an
        // unknown validation method only becomes null.
        it.result = AuthorizationResult.valueOf(item.result)
        it.type = TransactionType.valueOf(item.type)
        it.readingType = CardReadingMethod.valueOf(item.readingType)
        it.validationMethod = CardholderVerificationMethod.values().firstOrNull { method -> method.name == item.cvmr }
        it.commerceName = item.commerceName
        it.commerceAddress = item.commerceAddress
        it.commerceTown = item.commerceTown
        it.commerceProvince = item.commerceProvince
        it.commerceNumber = item.commerceNumber
        it.serialNumber = item.serialNumber
        it.datetime = item.datetime.parseDateTime("yyyyMMddHHmmss")
        it.cardPAN = item.cardPan
        it.cardSequenceNumber = item.cardSequenceNumber
        it.cardAID = item.cardAid
        it.cardAIDLabel = item.cardAidLabel
        it.transactionNumber = item.transactionNumber
        // Amount and currency code arrive as text; non-numeric values throw NumberFormatException.
        it.amount = item.amount.toLong()
        it.currency = InternalCurrency.fromCode(item.currencyCode.toInt())
        it.bankName = item.bankName
        it.responseCode = item.arcCode
        it.authorizationCode = item.authorizationCode
        it.operationNumber = item.operationNumber
        it.reference = item.reference
        // Empty denial fields become null, matching how readHostResponse leaves them for approved
        // transactions.
        it.deniedCode = item.deniedCode.ifEmpty { null }
        it.deniedDescription = item.deniedDescription.ifEmpty { null }
    }

    private companion object {
        /**
         * Used when no currency setting exists; initialResult converts it with toInt for the
         * result's currency.
         */
        const val DEFAULT_CURRENCY = "978"
        /**
         * Compared as a prefix of the card's AID to set visaContactless.
         */
        const val VISA_RID = "A000000003"
        /**
         * The verification methods that trigger the PIN prompt in performTransaction.
         */
        val PIN_METHODS = setOf(
            CardholderVerificationMethod.WITH_PIN_SIGNATURE_NOT_NECESSARY,
            CardholderVerificationMethod.WITH_PIN_REQUEST_SIGNATURE,
            CardholderVerificationMethod.WITH_PIN_NO_SIGNATURE_VERIFIED_BY_DEVICE
        )
        /**
         * The methods that ask for a signature after approval and leave signature space on the
         * commerce ticket; WITH_PIN_REQUEST_SIGNATURE is also in PIN_METHODS.
         */
        val SIGNATURE_METHODS = setOf(
            CardholderVerificationMethod.REQUEST_SIGNATURE,
            CardholderVerificationMethod.WITH_PIN_REQUEST_SIGNATURE
        )
    }
}
