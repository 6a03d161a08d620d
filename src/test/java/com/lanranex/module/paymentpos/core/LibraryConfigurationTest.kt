/*
 * Exercises DefaultPaymentLibrary settings with no terminal: environment names, the language of
 * error texts, persisted configuration, log handlers, version and status. Each test starts from
 * resetConfiguration, and the language is put back to es-ES after each one.
 */
package com.lanranex.module.paymentpos.core

import com.lanranex.module.paymentpos.DeviceTcpip
import com.lanranex.module.paymentpos.Environment
import com.lanranex.module.paymentpos.Error
import com.lanranex.module.paymentpos.Events
import com.lanranex.module.paymentpos.LibraryStatus
import com.lanranex.module.paymentpos.LogLevel
import com.lanranex.module.paymentpos.Recorder
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList

/** Environment, language, configuration, log, version and status. */
class LibraryConfigurationTest {
    private val library = DefaultPaymentLibrary().also { it.resetConfiguration() }

    @AfterEach
    fun restoreLanguage() = library.setLanguage("es-ES")

    @Test
    fun environmentIsStoredAndAnUnknownNameIsRefused() {
        assertTrue(library.setEnvironment(Environment.TEST))
        assertTrue(library.setEnvironment("REAL"))
        // An unknown environment name returns false and leaves the stored value at REAL.
        assertFalse(library.setEnvironment("PRODUCTION"))
        assertEquals("REAL", ParameterStore.getParameter("ENVIRONMENT"))
    }

    @Test
    fun languageChangesErrorTextsAndAMalformedCodeChangesNothing() {
        library.setLanguage("en-GB")
        assertEquals("Device: not initialized", refusedSaleError().message)
        // "english" is not a language code, so en-GB stays in force and the text stays English.
        library.setLanguage("english")
        assertEquals("Device: not initialized", refusedSaleError().message)
        library.setLanguage("es-ES")
        assertEquals(Error("8209", "Dispositivo: no inicializado"), refusedSaleError())
    }

    private fun refusedSaleError(): Error {
        val recorder = Recorder()
        // A sale before initialize is refused at once, and its error reaches the recorder.
        assertFalse(library.sale(100, recorder))
        return recorder.outcome() as Error
    }

    @Test
    fun configurationIsSavedReadBackByANewLibraryAndReset() {
        library.setExtraConfiguration("COMMERCE_NAME", "BAR EL PUERTO")
        // This value is set in memory without saving, so a new library reading the saved
        // configuration still sees BAR EL PUERTO.
        ParameterStore.setParameter("COMMERCE_NAME", "NOT SAVED")
        assertEquals("BAR EL PUERTO", DefaultPaymentLibrary().information.commerceName)

        library.resetConfiguration()
        assertNull(library.information.commerceName)
        // Reset also removes the configuration file in the user's home directory.
        assertFalse(File(System.getProperty("user.home"), ".paymentpos.properties").exists())
    }

    @Test
    fun logLinesReachTheHandlerUntilItIsRemoved() {
        val lines = CopyOnWriteArrayList<Pair<LogLevel, String>>()
        library.addLogEventHandler(Events.Log { level, message -> lines += level to message })
        // Opening and then closing a server socket yields a port with nothing listening, so
        // initialize fails and logs an error.
        val closedPort = ServerSocket(0).use { it.localPort }
        val recorder = Recorder()
        library.initialize(DeviceTcpip("127.0.0.1", closedPort), recorder)
        // Waiting for the outcome lets the initialization attempt finish before the lines are
        // checked.
        recorder.outcome()
        assertTrue(lines.contains(LogLevel.Info to "Device connection status is Connecting"))
        assertTrue(lines.any { it.first == LogLevel.Error })

        library.removeLogEventHandler()
        lines.clear()
        val second = Recorder()
        library.initialize(DeviceTcpip("127.0.0.1", closedPort), second)
        second.outcome()
        // With the handler removed, the second failed attempt adds no lines.
        assertTrue(lines.isEmpty())
    }

    @Test
    fun versionAndStatusBeforeInitialize() {
        assertEquals("2.4.0", library.libraryVersion)
        assertEquals(LibraryStatus.UNINITIALIZED, library.libraryStatus)
    }
}
