/*
 * Mutable holder for one transaction's data. The parameter map goes to DeviceChangeSettings, and
 * four extra fields hold a timestamp, a parameters update request, a device message and a software
 * update package. Each extra field starts null and changes only through its setter. Nothing is
 * synchronized, so concurrent use needs outside locking.
 */
package com.lanranex.module.paymentpos.device.session;

import java.util.HashMap;

import com.lanranex.module.paymentpos.protocol.DeviceChangeSettings;
import com.lanranex.module.paymentpos.transaction.DeviceMessage;
import com.lanranex.module.paymentpos.transaction.ParametersUpdateRequest;
import com.lanranex.module.paymentpos.transaction.SoftwareUpdatePackage;

import kotlinx.datetime.LocalDateTime;

public final class TransactionContext extends DeviceChangeSettings
{
    private LocalDateTime timestamp;
    private ParametersUpdateRequest parametersUpdate;
    private DeviceMessage deviceMessage;
    private SoftwareUpdatePackage softwareUpdate;

    /**
     * The map is handed to the superclass constructor as is, and this class keeps no reference of
     * its own to it.
     */
    public TransactionContext(HashMap<String, String> parameters)
    {
        super(parameters);
    }

    public final LocalDateTime getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(LocalDateTime value) {
        this.timestamp = value;
    }

    public final ParametersUpdateRequest getParametersUpdate() {
        return this.parametersUpdate;
    }

    public final void setParametersUpdate(ParametersUpdateRequest value) {
        this.parametersUpdate = value;
    }

    public final DeviceMessage getDeviceMessage() {
        return this.deviceMessage;
    }

    public final void setDeviceMessage(DeviceMessage value) {
        this.deviceMessage = value;
    }

    public final SoftwareUpdatePackage getSoftwareUpdate() {
        return this.softwareUpdate;
    }

    public final void setSoftwareUpdate(SoftwareUpdatePackage value) {
        this.softwareUpdate = value;
    }
}
