/*
 * Covers the life of the terminal connection. Tests initialize over TCP and over a socat
 * pseudo-terminal pair, and check that a terminal with another serial number is refused unless
 * device change is allowed. They also check failure on an invalid or unreachable terminal,
 * re-requests of damaged device information, and terminate. Most tests run inside StandIns and
 * read outcomes through Recorder.
 */
package com.lanranex.module.paymentpos.core

import com.lanranex.module.paymentpos.DeviceSerial
import com.lanranex.module.paymentpos.DeviceTcpip
import com.lanranex.module.paymentpos.Error
import com.lanranex.module.paymentpos.LibraryStatus
import com.lanranex.module.paymentpos.Recorder
import com.lanranex.module.paymentpos.StandIns
import com.lanranex.module.paymentpos.errors.ConnectionState
import com.lanranex.module.paymentpos.errors.ErrorCode
import com.lanranex.module.paymentpos.protocol.SerialConnection
import com.lanranex.module.paymentpos.session.SerialDevice
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import stubs.TerminalOptions
import stubs.TerminalStub
import java.net.ServerSocket
import java.nio.file.Files
import java.nio.file.Path

/** Initialize, getInformation and terminate. */
class TerminalLinkTest {

    @Test
    fun initializeOverTcpFillsTheDeviceAndInformation() = StandIns().use { standIns ->
        val device = DeviceTcpip("127.0.0.1", standIns.terminalPort)
        val recorder = Recorder()
        // The LANGUAGE extra parameter switches error texts to English, as the ErrorCode check
        // below shows.
        assertTrue(standIns.library.initialize(device, recorder, hashMapOf("LANGUAGE" to "en-GB")))
        assertEquals(Unit, recorder.outcome())
        assertEquals(LibraryStatus.READY, standIns.library.libraryStatus)
        // A second initialize while the library is READY is refused at once.
        assertFalse(standIns.library.initialize(device, Recorder()))

        val information = standIns.library.information
        assertEquals("PP000001", information.device?.serialNumber)
        assertEquals("0104", information.device?.softwareVersion)
        assertEquals("PP-STAND-IN", information.device?.modelName)
        assertTrue(information.device?.isOperative == true)
        assertEquals("BAR EL PUERTO", information.commerceName)
        // StandIns never sets a province, so it stays null.
        assertNull(information.commerceProvince)
        assertEquals("Device: unable to communicate", ErrorCode.DEVICE_UNABLE_TO_COMMUNICATE.message)
        // Set back to Spanish so later tests see the texts they expect.
        standIns.library.setLanguage("es-ES")

        assertTrue(standIns.library.terminate())
        assertEquals(LibraryStatus.UNINITIALIZED, standIns.library.libraryStatus)
        // terminate clears the device from the information.
        assertNull(standIns.library.information.device)
    }

    @Test
    fun anotherTerminalIsRefusedUnlessTheChangeIsAllowed() = StandIns().use { standIns ->
        assertEquals(Unit, standIns.initialize())
        standIns.library.terminate()
        // The terminal now reports a serial number other than the one seen at the first
        // initialization.
        standIns.terminalOptions.serialNumber = "PP000002"

        // An unexpected serial number ends initialization with 8212 and leaves the library
        // uninitialized.
        assertEquals("8212", (standIns.initialize() as Error).code)
        assertEquals(LibraryStatus.UNINITIALIZED, standIns.library.libraryStatus)
        assertEquals(Unit, standIns.initialize(hashMapOf("DEVICE_CHANGE_VALIDATION_TYPE" to "ALLOW_DEVICE_CHANGE")))
        assertEquals("PP000002", standIns.library.information.device?.serialNumber)
    }

    /**
     * An empty software version gives 8100, and a port with nothing listening gives 8101.
     */
    @Test
    fun unreachableOrInvalidTerminalFailsInitialization() = StandIns(TerminalOptions(softwareVersion = "")).use { standIns ->
        assertEquals("8100", (standIns.initialize() as Error).code)

        val closedPort = ServerSocket(0).use { it.localPort }
        val recorder = Recorder()
        standIns.library.initialize(DeviceTcpip("127.0.0.1", closedPort), recorder)
        assertEquals("8101", (recorder.outcome() as Error).code)
        assertEquals(LibraryStatus.UNINITIALIZED, standIns.library.libraryStatus)

        // A regular temp file opened as a serial port fails to connect and leaves the status
        // Disconnected.
        val notAPort = SerialConnection(SerialDevice("file", Files.createTempFile("serial", "").toString()))
        assertFalse(runBlocking { notAPort.connect() })
        assertEquals(ConnectionState.Disconnected, notAPort.status)
    }

    @Test
    fun damagedDeviceInformationIsAskedForAgain() {
        // With two damaged replies, initialization still completes; with five, it fails with 8101.
        StandIns(TerminalOptions(garble = 2)).use { assertEquals(Unit, it.initialize()) }
        StandIns(TerminalOptions(garble = 5)).use { assertEquals("8101", (it.initialize() as Error).code) }
    }

    @Test
    fun initializeOverASerialLine() = StandIns().use { standIns ->
        val folder = Files.createTempDirectory("pty")
        // socat links two raw pseudo-terminals with echo off, exposed as symlinks named terminal
        // and library, so bytes written on one side arrive on the other.
        val socat = ProcessBuilder("socat", "pty,raw,echo=0,link=${folder.resolve("terminal")}",
            "pty,raw,echo=0,link=${folder.resolve("library")}").start()
        try {
            waitFor(folder.resolve("terminal"))
            waitFor(folder.resolve("library"))
            TerminalStub(TerminalOptions(serialNumber = "PP000001")).startSerial(folder.resolve("terminal").toString())
            val recorder = Recorder()
            // The library opens its end through the path the symlink resolves to.
            standIns.library.initialize(DeviceSerial(folder.resolve("library").toRealPath().toString()), recorder)
            assertEquals(Unit, recorder.outcome())
            assertEquals("PP000001", standIns.library.information.device?.serialNumber)
        } finally {
            // socat is stopped even when an assertion fails.
            socat.destroy()
        }
    }

    private fun waitFor(path: Path) {
        // Polls up to 100 times, 50 ms apart (about five seconds), for socat to create the link.
        repeat(100) { if (Files.exists(path)) return else Thread.sleep(50) }
        throw AssertionError("socat made no $path")
    }
}
