package com.lanranex.module.paymentpos.protocol

import com.lanranex.module.paymentpos.core.Logger
import com.lanranex.module.paymentpos.errors.ConnectionState
import com.lanranex.module.paymentpos.errors.InternalLogLevel
import com.lanranex.module.paymentpos.util.toHex
import java.io.IOException

/** Base class for device communicate objects. */
abstract class DeviceConnection {
    /**
     * Connection Status.
     * @see [com.lanranex.module.paymentpos.errors.ConnectionState]
     */
    var status: ConnectionState = ConnectionState.Disconnected
        /**
         * Every assignment is logged, even one that repeats the current value, and only subclasses
         * can assign.
         */
        protected set(value) {
            field = value
            logStatus(value)
        }

    /**
     * Needs both the Connected status and an open port, so a port that closes underneath still
     * reads as not connected while status says Connected.
     */
    val isConnected: Boolean get() = status == ConnectionState.Connected && isPortOpen()

    /**
     *  Attempts to create a new communication with an external Device.
     *  @return bool true if succeeded, false otherwise.
     */
    abstract suspend fun connect(): Boolean


    /**
     *  This method causes a connection with an external process that has previously been
     *  established by this object to be disconnected.
     *  @return bool true if there's no error.
     */
    abstract suspend fun disconnect(): Boolean


    /**
     * Send a set of data to the connected device.
     * @param data binary data.
     */
    abstract suspend fun send(data: ByteArray): Boolean


    /**
     * Reads data received from the connected device.
     * @param length maximum amount of data to read.
     * @return the data read, or null if none was read.
     */
    @Throws(IOException::class)
    abstract suspend fun receive(length: Int): ByteArray?


    /**
     * It's used to indicate that the device where the hardware connection has been
     * configured is ready for use.
     * @return bool if the object is ready.
     */
    protected abstract fun isReady(): Boolean

    /**
     * Indicates the current status of the port.
     * @return bool if the conection is open.
     */
    protected abstract fun isPortOpen(): Boolean

    /**
     * Logs the new connection status.
     * @param [newStatus] new status.
     */
    protected fun logStatus(newStatus: ConnectionState) {
        // Uses the enum constant name, such as "Connecting", in the log line.
        Logger.log(InternalLogLevel.Info, "Device connection status is ${newStatus.name}")
    }

    /**
     * Logs data sent to the device.
     * @param data binary data sent.
     */
    protected fun logSent(data: ByteArray) = logData(data, "=>")

    /**
     * Logs data received from the device.
     * @param data binary data received.
     * @param len amount of data to log.
     */
    protected fun logReceived(data: ByteArray, len: Int) = logData(data.copyOfRange(0, len), "<=")

    // Logs information to debug and log
    private fun logData(data: ByteArray, prefix: String) {
        // Any failure while formatting or writing the log is swallowed, so logging can never break
        // a send or receive. Example: 3 bytes sent log as "=> [3]" followed by their hex.
        try {
            Logger.log(InternalLogLevel.Verbose, "$prefix [${data.size}] ${data.toHex()}")
        } catch (e: Exception) {
            // If there's an error
            Logger.log(InternalLogLevel.Debug, "=> Error writing data on Log")
        }
    }
}
