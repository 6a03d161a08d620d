package com.lanranex.module.paymentpos.protocol

import com.lanranex.module.paymentpos.errors.ApplicationType
import com.lanranex.module.paymentpos.session.InternalDevice
import com.lanranex.module.paymentpos.device.session.DeviceSession

/** Base class for any communication protocol. Middleman between the application and the device. */
abstract class DeviceProtocol protected constructor(
    private val deviceProtocolType: ApplicationType,
    val device: InternalDevice) {

    /**
     * Every device gets a DeviceSession, whatever its type.
     */
    companion object Factory {
        fun create(device: InternalDevice): DeviceProtocol {
            return DeviceSession(device)
        }
    }

    /**
     * Built during construction, so a device that is neither SerialDevice nor TcpDevice makes
     * construction fail with UnsupportedOperationException.
     */
    protected var connection = ConnectionFactory.create(device)

    /**
     * Set device settings from a dictionary.
     * @param [settings] Settings dictionary to load.
     */
    abstract fun loadSettings(settings: HashMap<String, String>)

    /**
     * Returns current device settings to a dictionary. This applies to each class that implements
     * this.
     * @return settings dictionary with the new values.
     */
    abstract fun saveSettings(settings: HashMap<String, String>)

    /** Resets object state. */
    abstract fun reset()

    /**
     * What to do when a information packet has received.
     * @param data binary information.
     */
    abstract fun onData(data: ByteArray)
}
