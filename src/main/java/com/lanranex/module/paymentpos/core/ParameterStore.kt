package com.lanranex.module.paymentpos.core

import com.lanranex.module.paymentpos.core.runtime.LocalFile
import java.io.File

/**
 * The library's settings: string values keyed by enum constant names or plain names. save()
 * writes them as key=value lines to .paymentpos.properties in the user's home directory, and
 * they are read back from it when the library starts.
 */
internal object ParameterStore {
    private val file = LocalFile(File(System.getProperty("user.home"), ".paymentpos.properties").path)
    private val parameters = HashMap<String, String>()

    init {
        load()
    }

    @Synchronized
    fun load() {
        parameters.clear()
        if (!file.exists) return
        for (line in file.readBytes().decodeToString().lines()) {
            val separator = line.indexOf('=')
            if (separator > 0) parameters[line.substring(0, separator)] = line.substring(separator + 1)
        }
    }

    @Synchronized
    fun save() {
        file.writeText(parameters.entries.joinToString("") { "${it.key}=${it.value}\n" })
    }

    /** Forgets every setting, the saved file included. */
    @Synchronized
    fun clear() {
        parameters.clear()
        file.delete()
    }

    @Synchronized
    fun getParameter(key: String, default: String = ""): String = parameters[key] ?: default

    fun <T : Enum<T>> getParameter(key: T, default: String = ""): String = getParameter(key.name, default)

    @Synchronized
    fun setParameter(key: String, value: String) {
        parameters[key] = value
    }

    fun <T : Enum<T>> setParameter(key: T, value: String) = setParameter(key.name, value)
}
