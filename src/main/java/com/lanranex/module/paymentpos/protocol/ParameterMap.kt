package com.lanranex.module.paymentpos.protocol

/** Holds named parameters as strings. */
open class ParameterMap protected constructor(map: HashMap<String, String>?) {
    /**
     * Keys are enum constant names, so constants with the same name from different enums share one
     * entry.
     */
    private val parameters: HashMap<String, String> = hashMapOf()

    /**
     * Entries are copied, so later changes to the passed map are not seen.
     */
    init {
        // If map is not null
        map?.let { parameters.putAll(it) }
    }

    /**
     * This method returns the value of a parameter as a String.
     * @param parameter
     * @return String value, or null if it is not set.
     */
    fun <T : Enum<T>> getParameter(parameter: T): String? = parameters[parameter.name]

    /**
     * This method returns the value of a parameter as an Enum.
     * @param parameter
     * @return Enum value.
     */
    inline fun <T : Enum<T>, reified R : Enum<R>> getEnumParameter(parameter: T, default: R) = getParameter(parameter)?.let { enumValueOf<R>(it) } ?: default

    /**
     * This method returns the value of a parameter as a String.
     * @param parameter
     * @return String value.
     */
    fun <T : Enum<T>> getStringParameter(parameter: T, default: String) = getParameter(parameter) ?: default

    /**
     * This method sets the value of a parameter in its String form.
     * @param parameter
     */
    fun <T : Enum<T>, R : Any> setParameter(parameter: T, value: R) {
        // Values are stored by toString. getEnumParameter reads them back by name, and a stored
        // string that names no constant makes enumValueOf throw.
        parameters[parameter.name] = value.toString()
    }
}
