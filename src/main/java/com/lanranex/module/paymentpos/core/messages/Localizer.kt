/*
 * Holds the message language, loaded once from ParameterStore with es-ES as the fallback, and
 * persists each accepted change back to it.
 */
package com.lanranex.module.paymentpos.core.messages

import com.lanranex.module.paymentpos.core.ParameterStore
import com.lanranex.module.paymentpos.errors.TerminalSetting

internal object Localizer {
    private const val DEFAULT_LANGUAGE = "es-ES"
    private var language = ParameterStore.getParameter(TerminalSetting.LANGUAGE, DEFAULT_LANGUAGE)

    fun setLanguage(languageCode: String): Boolean {
        // Only codes shaped like en-GB are accepted: two lowercase letters, a hyphen, and two
        // uppercase letters. Repeating the current code returns false and writes nothing.
        if (Regex("^[a-z]{2}-[A-Z]{2}$").matches(languageCode) && languageCode != language) {
            language = languageCode
            ParameterStore.setParameter(TerminalSetting.LANGUAGE, languageCode)
            return true
        }
        return false
    }

    fun getMessage(stringId: SpanishMessages): String {
        // Only en-GB selects English; any other code, such as fr-FR, gives Spanish. The lookup
        // throws if EnglishMessages lacks the requested name.
        val translatable: Translatable = if (language == "en-GB")
            EnglishMessages.valueOf(stringId.name)
        else
            SpanishMessages.valueOf(stringId.name)

        return translatable.message
    }
}
