package com.lanranex.module.paymentpos.protocol

import com.lanranex.module.paymentpos.core.Logger
import com.lanranex.module.paymentpos.errors.ConnectionState
import com.lanranex.module.paymentpos.errors.InternalLogLevel
import com.lanranex.module.paymentpos.session.SerialDevice
import com.fazecast.jSerialComm.SerialPort

/** Communication through a serial port of a terminal with the PC. */
internal class SerialConnection(private val device: SerialDevice) : DeviceConnection() {
    /**
     * Null until connect runs; disconnect always sets it back to null.
     */
    private var port: SerialPort? = null

    override fun isPortOpen() = port?.isOpen ?: false

    override fun isReady() = true

    override suspend fun connect(): Boolean {
        Logger.log(InternalLogLevel.Info, "Communicating with serial device")

        // If objects are ready
        if (isReady()) {
            // Verify if already connected
            if (isConnected) {
                Logger.log(InternalLogLevel.Info, "Already connected")
                return true
            }

            // Changes status
            status = ConnectionState.Connecting

            try {
                // A fresh port object is taken on every connect. If openPort returns false, the
                // object is kept but closed, so isPortOpen reports false.
                port = SerialPort.getCommPort(device.portName)
                if (port?.openPort() == true) {
                    // Line settings are 9600 baud, 8 data bits, 1 stop bit and no parity, applied
                    // only after the port opens.
                    port!!.setBaudRate(9600)
                    port!!.setNumDataBits(8)
                    port!!.setNumStopBits(1)
                    port!!.setParity(SerialPort.NO_PARITY)

                    // Changes status if it's connected
                    status = ConnectionState.Connected
                    return true
                }
                // A port that doesn't open leaves the connection disconnected, not connecting
                status = ConnectionState.Disconnected
            } catch (e: Exception) {
                // Changes status to disconnected and continues
                status = ConnectionState.Disconnected
            }

            Logger.log(InternalLogLevel.Error, "Unable to open a connection to ${device.name}")
        } else {
            Logger.log(InternalLogLevel.Error, "Hardware is not ready")
        }
        return false
    }

    /**
     * Always ends Disconnected and returns true, even when no connection existed. A close error is
     * only logged.
     */
    override suspend fun disconnect(): Boolean {
        if (isConnected) {
            try {
                status = ConnectionState.Disconnecting
                port?.closePort()
            } catch (e: Exception) {
                // The port was already closed
                Logger.log(InternalLogLevel.Debug, "Connection already closed")
            }
        }
        // Releases the port
        port = null
        status = ConnectionState.Disconnected

        return true
    }

    override suspend fun send(data: ByteArray): Boolean {
        // Throws a plain Exception instead of returning false.
        if (!isConnected) throw Exception("Not connected")

        logSent(data)
        // Returns true whatever byte count writeBytes reports.
        port!!.writeBytes(data, data.size)
        return true
    }

    override suspend fun receive(length: Int): ByteArray? {
        return try {
            val buffer = ByteArray(length)

            // Before connect, port is null and the resulting exception yields null. Only a
            // positive count gives data. Example: length 64 with 10 bytes read returns a 10-byte
            // copy.
            val realLen = port!!.readBytes(buffer, length)
            if (realLen > 0) {
                logReceived(buffer, realLen)
                buffer.copyOfRange(0, realLen)
            } else null
        } catch (e: Exception) {
            null // If there's an error communicating, it returns null
        }
    }
}
