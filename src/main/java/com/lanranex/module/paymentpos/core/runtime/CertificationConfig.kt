/*
 * Reads certification flags from ParameterStore on every access, treating only the strings "1" and
 * "true" as enabled; the box-keys flag reads false unless certification mode is on.
 */
package com.lanranex.module.paymentpos.core.runtime

import com.lanranex.module.paymentpos.core.ParameterStore
import com.lanranex.module.paymentpos.errors.CertificationOption

object CertificationConfig {
    val isCertificationMode: Boolean
        get() {
            val value = ParameterStore.getParameter(
                key = CertificationOption.CERTIFICATION_MODE.name,
                default = "false"
            )
            // The match is case-sensitive, so values such as "TRUE" or "yes" count as disabled.
            return value == "1" || value == "true"
        }

    val isForceBoxKeysUpdate: Boolean
        get() {
            if (!isCertificationMode) return false
            val value = ParameterStore.getParameter(
                key = CertificationOption.CERTIFICATION_FORCE_BOX_KEYS_UPDATE.name,
                default = "false"
            )
            return value == "1" || value == "true"
        }
}
