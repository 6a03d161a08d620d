/*
 * Starts a test terminal on TCP, a host server and an API server on ports chosen by the OS, and
 * configures a fresh DefaultPaymentLibrary to reach them through setExtraConfiguration. Recorder
 * gathers one operation's callbacks and lets the test block until an outcome arrives. Tests wrap
 * StandIns in use, so close tears down the library and the servers.
 */
package com.lanranex.module.paymentpos

import com.lanranex.module.paymentpos.core.DefaultPaymentLibrary
import stubs.ApiStub
import stubs.HostStub
import stubs.TerminalOptions
import stubs.TerminalStub
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The terminal, host and API stand-ins on loopback ports, and a library pointed at them the way a
 * user configures it.
 */
class StandIns(val terminalOptions: TerminalOptions = TerminalOptions(), floorLimit: Long = 100000) : AutoCloseable {
    val terminal = TerminalStub(terminalOptions)
    /**
     * Port 0 asks the OS for a free port, and the port actually started is kept for DeviceTcpip.
     */
    val terminalPort = terminal.startTcp(0)
    val host = HostStub(floorLimit)
    val hostPort = host.start(0)
    /**
     * The file path is relative to the test's working directory.
     */
    val api = ApiStub(0, File("stubs/transactions.json")).also { it.start() }
    val library = DefaultPaymentLibrary()

    init {
        // Reset runs first so that configuration saved by earlier tests does not carry over.
        library.resetConfiguration()
        library.setLanguage("es-ES")
        library.setExtraConfiguration("DELCO_HOST_IP_1", "127.0.0.1")
        library.setExtraConfiguration("DELCO_HOST_PORT", hostPort.toString())
        // ApiClient trims the trailing slash when it appends paths.
        library.setExtraConfiguration("API_URL", "http://127.0.0.1:${api.port}/")
        library.setExtraConfiguration("COMMERCE_NUMBER", "123456789")
        library.setExtraConfiguration("COMMERCE_NAME", "BAR EL PUERTO")
        library.setExtraConfiguration("COMMERCE_ADDRESS", "CALLE MAYOR 1")
        library.setExtraConfiguration("COMMERCE_TOWN", "MADRID")
    }

    /** Initializes the library with the TCP terminal; the initialization's outcome. */
    fun initialize(extraParameters: HashMap<String, String> = hashMapOf()): Any {
        val recorder = Recorder()
        // check throws IllegalStateException when initialize refuses at once. Otherwise the call
        // waits up to 60 seconds for the callback.
        check(library.initialize(DeviceTcpip("127.0.0.1", terminalPort), recorder, extraParameters))
        return recorder.outcome()
    }

    override fun close() {
        // The library is terminated before the servers it talks to are stopped.
        library.terminate()
        terminal.stop()
        host.stop()
        api.stop()
    }
}

/** Records what one initialization or transaction reports. */
class Recorder : Events.Initialization, Events.Transaction {
    val messages = CopyOnWriteArrayList<String>()
    /**
     * A CompletableFuture completes only once, so only the first of completion, error or result is
     * kept.
     */
    private val outcome = CompletableFuture<Any>()
    /**
     * The default does nothing, so no signature is returned unless a test sets this.
     */
    var onSignature: (TransactionRequestSignatureInformation) -> Unit = {}

    override fun onInitializationComplete() { outcome.complete(Unit) }
    override fun onInitializationError(error: Error) { outcome.complete(error) }
    override fun onTransactionDisplayMessage(message: String) { messages += message }
    override fun onTransactionDisplayDCCMessage(message: String) {}
    override fun onTransactionRequestSignature(transactionInformation: TransactionRequestSignatureInformation) = onSignature(transactionInformation)
    override fun onTransactionComplete(transactionResult: TransactionResult) { outcome.complete(transactionResult) }
    override fun onTransactionError(error: Error) { outcome.complete(error) }

    /** Unit, an Error or a TransactionResult. */
    fun outcome(): Any = outcome.get(60, TimeUnit.SECONDS)

    /**
     * Fails the test with the actual outcome, an Error or Unit, when no TransactionResult arrived.
     */
    fun result(): TransactionResult = outcome() as? TransactionResult ?: throw AssertionError("No result: ${outcome()}")
}
