/*
 * Keeps the terminal's serial number in ParameterStore; a change is reported only when a non-empty
 * stored value differs from the device's, so an empty store, as on first use or after clearing,
 * never counts as changed.
 */
package com.lanranex.module.paymentpos.core.runtime

import com.lanranex.module.paymentpos.core.ParameterStore
import com.lanranex.module.paymentpos.errors.TerminalSetting
import com.lanranex.module.paymentpos.session.InternalDevice

/**
 * Serial number management operations used by the SDK.
 */
internal object SerialNumberManager {
    fun isSerialNumberChanged(device: InternalDevice): Boolean {
        val stored = ParameterStore.getParameter(TerminalSetting.DEVICE_SERIAL_NUMBER)
        return stored.isNotEmpty() && stored != device.serialNumber()
    }

    suspend fun saveSerialNumber(device: InternalDevice) {
        // The !! throws NullPointerException if the device reports no serial number, before
        // anything is stored.
        ParameterStore.setParameter(
            TerminalSetting.DEVICE_SERIAL_NUMBER,
            device.serialNumber()!!
        )
        ParameterStore.save()
    }

    suspend fun clearSerialNumbers() {
        ParameterStore.setParameter(
            TerminalSetting.DEVICE_SERIAL_NUMBER,
            ""
        )
        ParameterStore.setParameter(
            TerminalSetting.COMMERCE_NUMBER,
            ""
        )
        ParameterStore.save()
    }
}
